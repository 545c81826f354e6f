/*
 * Holds the ticket list state and derives event choices, visible tickets and the event label on
 * every access; the status and event filters apply together.
 */
package com.example.diget.client.ui.tickets

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.TicketListItemDto

data class TicketsUiState(
    val isLoading: Boolean = true,
    val error: AppError? = null,
    val tickets: List<TicketListItemDto> = emptyList(),
    val filter: TicketCheckInFilter = TicketCheckInFilter.ALL,
    val selectedEventId: String? = null,
) {
    /**
     * Gives one option per distinct eventId, with the first ticket's title winning, sorted by
     * title without regard to case.
     */
    val ticketEvents: List<TicketEventOption>
        get() = tickets
            .map { TicketEventOption(eventId = it.eventId, title = it.eventTitle) }
            .distinctBy { it.eventId }
            .sortedBy { it.title.lowercase() }

    val filteredTickets: List<TicketListItemDto>
        get() {
            val byStatus = when (filter) {
            TicketCheckInFilter.ALL -> tickets
            TicketCheckInFilter.CHECKED_IN -> tickets.filter { it.status == "checked_in" }
            // Any status other than exactly "checked_in", including a different casing, counts as
            // not checked in.
            TicketCheckInFilter.NOT_CHECKED_IN -> tickets.filter { it.status != "checked_in" }
            }
            val selected = selectedEventId
            // A null or blank event id means no event filter.
            return if (selected.isNullOrBlank()) {
                byStatus
            } else {
                byStatus.filter { it.eventId == selected }
            }
        }

    val selectedEventLabel: String
        get() {
            // Also falls back to "All events" when the selected id matches no ticket.
            val selected = selectedEventId ?: return "All events"
            return ticketEvents.firstOrNull { it.eventId == selected }?.title ?: "All events"
        }
}
