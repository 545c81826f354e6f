/*
 * Immutable screen state for ticket lookup, holding search progress, error or message text, typed
 * ticket ID, last scanned code, scanning flag and results.
 */
package com.example.diget.staff.ui.ticketlookup

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.AdminTicketLookupItemDto

data class TicketLookupUiState(
    val isSearching: Boolean = false,
    val error: AppError? = null,
    val message: String? = null,
    val ticketId: String = "",
    val lastScannedCode: String? = null,
    val scanningEnabled: Boolean = true,
    val results: List<AdminTicketLookupItemDto> = emptyList()
)
