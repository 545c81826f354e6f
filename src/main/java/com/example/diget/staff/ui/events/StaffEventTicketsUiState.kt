/*
 * Holds the staff ticket list state for one event, including the chosen check-in filter, and maps
 * each filter to the status string the ticket lookup receives.
 */
package com.example.diget.staff.ui.events

import com.example.diget.client.ui.tickets.TicketCheckInFilter

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.AdminTicketLookupItemDto

data class StaffEventTicketsUiState(
    val isLoading: Boolean = true,
    val error: AppError? = null,
    val eventTitle: String = "",
    val checkInFilter: TicketCheckInFilter = TicketCheckInFilter.ALL,
    val tickets: List<AdminTicketLookupItemDto> = emptyList(),
    val totalCount: Int = 0
)

/** The check-in status the ticket lookup filters on; null for all tickets. */
val TicketCheckInFilter.apiValue: String?
    get() = when (this) {
        TicketCheckInFilter.ALL -> null
        /**
         * This when is an expression over the enum, so a new filter value stops compiling until it
         * is mapped here.
         */
        TicketCheckInFilter.CHECKED_IN -> "checked_in"
        TicketCheckInFilter.NOT_CHECKED_IN -> "not_checked_in"
    }
