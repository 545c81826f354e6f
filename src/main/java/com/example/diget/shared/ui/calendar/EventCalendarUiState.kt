/*
 * Holds the state the calendar screen renders: loading and error status, the month shown, fetched
 * events, and a selected day range whose end may still be unset.
 */
package com.example.diget.shared.ui.calendar

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.EventListItemDto
import java.time.LocalDate
import java.time.YearMonth

data class EventCalendarUiState(
    val isLoading: Boolean = true,
    val error: AppError? = null,
    val visibleMonth: YearMonth = YearMonth.now(),
    /** Events loaded for the visible month, widened to include [rangeStart]/[rangeEnd]. */
    val events: List<EventListItemDto> = emptyList(),
    val rangeStart: LocalDate? = null,
    val rangeEnd: LocalDate? = null,
)
