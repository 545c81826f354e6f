/*
 * Builds the month navigation row as a lazy-list item. The buttons on either edge step the view
 * model to the previous or next month, and the label between them shows the visible month from the
 * shared UI state.
 */
package com.example.diget.shared.ui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import java.time.format.TextStyle
import java.util.Locale

internal class EventCalendarNavRowItem(
    private val viewModel: EventCalendarViewModel,
    private val uiState: State<EventCalendarUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        with(scope) {
            // SpaceBetween pins the two buttons to the row's edges and leaves the label between
            // them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                OutlinedButton(onClick = viewModel::previousMonth) { Text("<") }
                // The month name is spelled out in full in the device's default locale and
                // followed by the numeric year, so the label follows the user's language.
                Text(
                    text = "${uiState.value.visibleMonth.month.getDisplayName(TextStyle.FULL, Locale.getDefault())} ${uiState.value.visibleMonth.year}",
                    style = MaterialTheme.typography.titleMedium,
                )
                OutlinedButton(onClick = viewModel::nextMonth) { Text(">") }
            }
        }
    }
}
