package com.example.diget.staff.ui.scanner

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.AdminTicketLookupItemDto
import com.example.diget.shared.network.dto.CheckInScanResponseDto

/**
 * Immutable scanner screen state; the defaults describe an idle screen with scanning enabled, no
 * scan result, and no owner tickets.
 */
data class CheckInScannerUiState(
    val isProcessing: Boolean = false,
    val isConfirming: Boolean = false,
    val confirmingTicketId: String? = null,
    val error: AppError? = null,
    val message: String? = null,
    val scanResult: CheckInScanResponseDto? = null,
    val ownerTickets: List<AdminTicketLookupItemDto> = emptyList(),
    val ownerClientId: String? = null,
    val lastBarcode: String? = null,
    val scanningEnabled: Boolean = true,
)
