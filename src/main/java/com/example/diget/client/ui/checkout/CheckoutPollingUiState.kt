package com.example.diget.client.ui.checkout

import com.example.diget.shared.error.AppError

/**
 * Immutable snapshot of checkout polling; the defaults describe a poll that has not started and
 * has found nothing.
 */
data class CheckoutPollingUiState(
    val isPolling: Boolean = false,
    val terminalStatus: String? = null,
    val error: AppError? = null,
    val status: String? = null,
    val referenceId: String? = null,
    val resolvedOrderId: String? = null
)
