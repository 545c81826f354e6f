/*
 * Immutable screen state for a check-in barcode scanner, combining progress flags, the latest scan
 * response with the owner's ticket list, and any error or info message.
 */
package com.example.diget.staff.ui.scanner

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.AdminTicketLookupItemDto
import com.example.diget.shared.network.dto.CheckInScanResponseDto

/**
 * Defaults describe the idle start: scanning enabled, nothing confirming, no result or tickets,
 * and the result sheet hidden.
 */
data class CheckInScannerUiState(
    val isScanning: Boolean = false,
    val isConfirming: Boolean = false,
    val confirmingTicketId: String? = null,
    val actionError: AppError? = null,
    val infoMessage: String? = null,
    val scanResult: CheckInScanResponseDto? = null,
    val ownerTickets: List<AdminTicketLookupItemDto> = emptyList(),
    val scannedClientId: String? = null,
    val lastBarcode: String? = null,
    val scanningEnabled: Boolean = true,
    val shouldShowResultSheet: Boolean = false,
)
