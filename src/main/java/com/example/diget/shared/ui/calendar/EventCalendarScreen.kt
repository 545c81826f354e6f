/*
 * Shows a calendar of events in a lazy list, with the state held by an EventCalendarViewModel
 * built from the given repository. EventCalendarScreen collects the view model's uiState and
 * stacks the header, navigation, selection hint and events section, then a group of event rows for
 * each day the view model reports in the selected range. CalendarMonthGrid lays a month out as
 * weeks that start on Sunday, using CalendarDayCell for each day. Each cell counts its own events
 * through EventCalendarViewModel.eventOccursOnDay and marks the range endpoints and the days
 * between them.
 */
package com.example.diget.shared.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.example.diget.client.data.EventsRepository
import com.example.diget.shared.network.dto.EventListItemDto
import com.example.diget.shared.ui.AppErrorScreen

import java.time.LocalDate
import java.time.YearMonth

@Composable
fun EventCalendarScreen(
    title: String,
    subtitle: String,
    eventsRepository: EventsRepository,
    onOpenEvent: (String) -> Unit,
    onBack: () -> Unit,
    emptyMessage: String,
    modifier: Modifier = Modifier
) {
    // viewModel() returns the instance already stored for this owner, so the factory, and with it
    // eventsRepository, is used only the first time.
    val viewModel: EventCalendarViewModel = viewModel(
        factory = EventCalendarViewModelFactory(eventsRepository),
    )
    val uiState by viewModel.uiState.collectAsState()

    // The full error screen replaces the list only when nothing has loaded; if events are already
    // present, an error still shows the list. The !! is needed because a delegated property cannot
    // be smart-cast.
    if (uiState.error != null && uiState.events.isEmpty()) {
        AppErrorScreen(
            uiState.error!!,
            viewModel::refreshMonth,
            modifier,
        )
        return
    }

    // The days come from the view model, not from uiState fields, and are recomputed on every
    // recomposition.
    val selectedDays = viewModel.daysInSelectedRange()

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            CalendarHeader(
                title = title,
                subtitle = subtitle,
                onBack = onBack,
            )
        }
        item {
            CalendarNavigation(viewModel = viewModel, state = uiState)
        }
        item {
            CalendarSelectionHint(viewModel = viewModel, state = uiState)
        }
        when {
            // While loading, the events section and the per-day groups are skipped entirely.
            uiState.isLoading -> item { LoadingPlaceholder() }
            else -> {
                item {
                    CalendarEventsSection(viewModel = viewModel, state = uiState)
                }
                // With no days to show, having no events at all gives emptyMessage, while having
                // events outside the range gives the range placeholder.
                if (selectedDays.isEmpty()) {
                    if (uiState.events.isEmpty()) {
                        item { EmptyEventsMessage(message = emptyMessage) }
                    } else {
                        item { NoDaysInRangePlaceholder() }
                    }
                } else {
                    selectedDays.forEach { date ->
                        val dayEvents = viewModel.eventsOnDay(date)
                        // Keys must be unique across the whole LazyColumn, so the date prefix lets
                        // one event id appear under several days without a clash.
                        item(key = "day-header-${date}") {
                            DayHeader(date = date, eventCount = dayEvents.size)
                        }
                        items(dayEvents, key = { "$date-${it.id}" }) { event ->
                            EventRow(event = event, onClick = { onOpenEvent(event.id) })
                        }
                    }
                }
            }
        }
    }
}

/**
 * Checks run in order, so a missing start wins even if end is set. For example, start 2024-03-05
 * with the same end reads "Showing events for 2024-03-05."
 */
internal fun rangeHint(start: LocalDate?, end: LocalDate?): String = when {
    start == null -> "Tap a day to set the range start."
    end == null -> "Tap another day to set the range end."
    start == end -> "Showing events for $start."
    else -> "Showing events from $start to $end."
}

@Composable
internal fun CalendarMonthGrid(
    month: YearMonth,
    events: List<EventListItemDto>,
    start: LocalDate?,
    end: LocalDate?,
    onDateClick: (LocalDate) -> Unit,
    modifier: Modifier = Modifier
) {
    val firstDay = month.atDay(1)
    val daysInMonth = month.lengthOfMonth()
    // Weeks start on Sunday, so Monday (1) gets one empty cell and Sunday (7) none.
    val leadingEmpty = firstDay.dayOfWeek.value % 7
    // There are leading nulls, then one entry per day. A 31-day month whose first day is Wednesday
    // (value 3) gets 3 nulls and 34 cells, so 5 weeks, the last holding 6.
    val cells = buildList<LocalDate?> {
        repeat(leadingEmpty) { add(null) }
        repeat(daysInMonth) { add(month.atDay(it + 1)) }
    }
    val weekdays = listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
    // When only the start is chosen, it also counts as the end, so that single day is drawn as
    // both in range and an endpoint.
    val effectiveEnd = end ?: start

    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(modifier = Modifier.fillMaxWidth()) {
            weekdays.forEach { day ->
                Text(
                    text = day,
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            cells.chunked(7).forEach { week ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // The last chunk may hold fewer than 7 cells, so getOrNull pads it with nulls,
                    // which become blank squares and keep the columns aligned.
                    repeat(7) { index ->
                        val date = week.getOrNull(index)
                        CalendarDayCell(
                            date = date,
                            events = events,
                            start = start,
                            end = effectiveEnd,
                            onDateClick = onDateClick,
                            modifier = Modifier.weight(1f),
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun CalendarDayCell(
    date: LocalDate?,
    events: List<EventListItemDto>,
    start: LocalDate?,
    end: LocalDate?,
    onDateClick: (LocalDate) -> Unit,
    modifier: Modifier = Modifier
) {
    if (date == null) {
        // A blank cell keeps the same square size as a day cell so the weeks line up.
        Box(modifier = modifier.aspectRatio(1f))
        return
    }

    // Every cell scans the full event list, so the cost grows with days times events.
    val dayEvents = events.count { EventCalendarViewModel.eventOccursOnDay(it, date) }
    // The range is inclusive at both ends. If start is after end, no day counts as in range, and
    // only the two endpoints are highlighted.
    val inRange = start != null && end != null && !date.isBefore(start) && !date.isAfter(end)
    val isEndpoint = date == start || date == end
    val borderWidth = if (isEndpoint) 2.dp else 1.dp
    // Endpoints and in-range days share the border colour and differ only in width and background.
    // Days that have events tint the border only outside the range.
    val borderColor = when {
        isEndpoint -> MaterialTheme.colorScheme.primary
        inRange -> MaterialTheme.colorScheme.primary
        dayEvents > 0 -> MaterialTheme.colorScheme.primary.copy(alpha = 0.5f)
        else -> MaterialTheme.colorScheme.outline
    }
    val background = when {
        isEndpoint -> MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)
        inRange -> MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
        else -> MaterialTheme.colorScheme.surface
    }

    Box(
        modifier = modifier
            .aspectRatio(1f)
            .clip(MaterialTheme.shapes.small)
            .border(borderWidth, borderColor, MaterialTheme.shapes.small)
            .background(background)
            .clickable { onDateClick(date) }
            .padding(4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = date.dayOfMonth.toString(),
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.SemiBold,
            )
            // The event count line is drawn only for days with at least one event, so empty days
            // show just the day number.
            if (dayEvents > 0) {
                Text(
                    text = dayEvents.toString(),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}
