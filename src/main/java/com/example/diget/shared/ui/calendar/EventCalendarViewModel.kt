/*
 * Drives the event calendar. Each user action (month change, day tap, range clear, manual refresh)
 * first updates the shared state flow and then calls refreshVisibleRange. That method derives a
 * date window from the visible month and the selected range, fetches events through the
 * repository, and writes either the result or the error back to the state. Starting a new refresh
 * cancels the previous job. The helper functions read the current state synchronously, and
 * eventOccursOnDay matches events to days using the first ten characters of their timestamps.
 */
package com.example.diget.shared.ui.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.client.data.EventsRepository
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.EventListItemDto
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EventCalendarViewModel(
    private val eventsRepository: EventsRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(EventCalendarUiState())
    val uiState: StateFlow<EventCalendarUiState> = _uiState.asStateFlow()

    /**
     * The most recently launched refresh, kept so the next refresh can cancel it.
     */
    private var refreshJob: Job? = null

    init {
        refreshVisibleRange()
    }

    fun previousMonth() {
        _uiState.update { state ->
            state.copy(visibleMonth = state.visibleMonth.minusMonths(1))
        }
        refreshVisibleRange()
    }

    fun nextMonth() {
        _uiState.update { state ->
            state.copy(visibleMonth = state.visibleMonth.plusMonths(1))
        }
        refreshVisibleRange()
    }

    /**
     * First tap sets range start, second sets range end (swapped with the start if earlier).
     * A further tap starts a new range.
     */
    fun selectDay(day: LocalDate) {
        _uiState.update { state ->
            when {
                state.rangeStart == null -> {
                    state.copy(rangeStart = day, rangeEnd = null)
                }
                state.rangeEnd == null -> {
                    // For example, with the start on the 10th and a tap on the 5th, the range
                    // becomes the 5th to the 10th.
                    if (day.isBefore(state.rangeStart)) {
                        state.copy(rangeStart = day, rangeEnd = state.rangeStart)
                    } else {
                        state.copy(rangeEnd = day)
                    }
                }
                else -> {
                    state.copy(rangeStart = day, rangeEnd = null)
                }
            }
        }
        refreshVisibleRange()
    }

    fun clearRange() {
        _uiState.update { it.copy(rangeStart = null, rangeEnd = null) }
        refreshVisibleRange()
    }

    fun refreshMonth() {
        refreshVisibleRange()
    }

    fun refreshVisibleRange() {
        // Only the latest month or range may write events, so an older request is cancelled.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            val state = _uiState.value
            val visibleMonth = state.visibleMonth
            val rangeStart = state.rangeStart
            // A lone start counts as a one-day range, so the window still widens to cover it when
            // it lies outside the visible month.
            val rangeEnd = state.rangeEnd ?: state.rangeStart
            // The list always contains the month's first day, so minOrNull and maxOrNull never
            // return null here.
            var from = listOfNotNull(visibleMonth.atDay(1), rangeStart).minOrNull()!!
            var to = listOfNotNull(visibleMonth.atEndOfMonth(), rangeEnd).maxOrNull()!!
            val maxSpan = 92L
            // Caps the request at 92 days after from. For example, from Jan 1 with a Dec 31 range
            // end gives to = Apr 3 in a non-leap year. Later days get no events. When that cap
            // would end before the visible month does, the window starts at the visible month.
            if (ChronoUnit.DAYS.between(from, to) > maxSpan) {
                if (from.plusDays(maxSpan).isBefore(visibleMonth.atEndOfMonth())) from = visibleMonth.atDay(1)
                to = from.plusDays(maxSpan)
            }
            // This runs after the window is computed and before the request, and it clears any
            // error left by an earlier failed fetch.
            _uiState.update { it.copy(isLoading = true, error = null) }
            // LocalDate.toString gives ISO yyyy-MM-dd strings for both bounds.
            when (val result = eventsRepository.getCalendarEvents(from.toString(), to.toString())) {
                is ApiResult.Success -> {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            events = result.data,
                        )
                    }
                }
                is ApiResult.Failure -> {
                    _uiState.update {
                        it.copy(isLoading = false, error = result.error)
                    }
                }
            }
        }
    }

    /**
     * Walks one day at a time from start to end inclusive. A lone start gives just that day, and
     * no start gives an empty list.
     */
    fun daysInSelectedRange(): List<LocalDate> {
        val start = _uiState.value.rangeStart ?: return emptyList()
        val end = _uiState.value.rangeEnd ?: start
        val days = mutableListOf<LocalDate>()
        var d = start
        while (!d.isAfter(end)) {
            days.add(d)
            d = d.plusDays(1)
        }
        return days
    }

    /**
     * Filters whatever events are currently in state, which may still belong to the previous
     * window while a fetch is running.
     */
    fun eventsOnDay(day: LocalDate): List<EventListItemDto> =
        _uiState.value.events.filter { eventOccursOnDay(it, day) }

    fun isDayInRange(day: LocalDate): Boolean {
        val start = _uiState.value.rangeStart ?: return false
        val end = _uiState.value.rangeEnd ?: start
        return !day.isBefore(start) && !day.isAfter(end)
    }

    companion object {
        fun eventOccursOnDay(event: EventListItemDto, day: LocalDate): Boolean {
            val startDay = parseDatePrefix(event.startAt) ?: return false
            // A missing endAt, or one whose date part fails to parse, makes the event a single-day
            // event on its start day.
            val endDay = parseDatePrefix(event.endAt ?: event.startAt) ?: startDay
            return !day.isBefore(startDay) && !day.isAfter(endDay)
        }

        private fun parseDatePrefix(value: String): LocalDate? {
            // Only the leading yyyy-MM-dd part of an ISO date-time is used. A string that is too
            // short, or whose first ten characters are not a valid date, gives null.
            if (value.length < 10) return null
            return runCatching { LocalDate.parse(value.substring(0, 10)) }.getOrNull()
        }
    }
}
