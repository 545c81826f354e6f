/*
 * Lazy-list item that draws the month grid from the shared calendar UI state, with date taps sent
 * to the view model's selectDay.
 */
package com.example.diget.shared.ui.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class EventCalendarGridItem(
    private val viewModel: EventCalendarViewModel,
    private val uiState: State<EventCalendarUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        with(scope) {
            // Reading uiState.value inside this composable means a new state value recomposes the
            // grid with the latest month, events and range.
            CalendarMonthGrid(
                month = uiState.value.visibleMonth,
                events = uiState.value.events,
                start = uiState.value.rangeStart,
                end = uiState.value.rangeEnd,
                onDateClick = viewModel::selectDay,
            )
        }
    }
}
