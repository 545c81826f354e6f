/*
 * Shows a hint about the current range selection as a lazy-list item. Once a range start is
 * chosen, it also offers a button that asks the view model to clear the selection.
 */
package com.example.diget.shared.ui.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class EventCalendarRangeItem(
    private val viewModel: EventCalendarViewModel,
    private val uiState: State<EventCalendarUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        with(scope) {
            val rangeHint = rangeHint(uiState.value.rangeStart, uiState.value.rangeEnd)
            Text(
                text = rangeHint,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The clear button appears only when a start exists, so with no start only the hint is
            // shown.
            if (uiState.value.rangeStart != null) {
                TextButton(onClick = viewModel::clearRange) {
                    Text("Clear range selection")
                }
            }
        }
    }
}
