package com.example.diget.staff.ui.events

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.AdminTicketLookupItemDto

/**
 * totalCount is the count reported by the lookup and is not derived from tickets.size.
 */
data class StaffEventTicketsUiState(
    val isLoading: Boolean = true,
    val error: AppError? = null,
    val eventTitle: String = "",
    val checkInFilter: TicketCheckInFilter = TicketCheckInFilter.ALL,
    val tickets: List<AdminTicketLookupItemDto> = emptyList(),
    val totalCount: Int = 0
)
