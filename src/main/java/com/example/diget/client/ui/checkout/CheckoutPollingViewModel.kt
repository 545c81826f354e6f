/*
 * Drives a checkout-status screen by asking CommerceRepository for the current status and
 * publishing each result as an immutable CheckoutPollingUiState through uiState. A blank
 * paymentTransactionId selects an order-level check by orderId; otherwise the payment transaction
 * is synced. startPolling repeats the transaction sync until a final status, a failure or 30
 * attempts, while refreshStatusOnce makes one request. Every write goes through update with copy,
 * so fields a step does not set keep their previous values.
 */
package com.example.diget.client.ui.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.client.data.CommerceRepository
import com.example.diget.client.data.isTerminalCheckoutStatus
import com.example.diget.shared.network.ApiResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CheckoutPollingViewModel(
    private val commerceRepository: CommerceRepository,
    private val orderId: String,
    private val paymentTransactionId: String,
) : ViewModel() {
    /**
     * Only this class writes the state; callers observe the read-only uiState view.
     */
    private val _uiState = MutableStateFlow(CheckoutPollingUiState())
    val uiState: StateFlow<CheckoutPollingUiState> = _uiState.asStateFlow()

    /**
     * Returns early only after a run that ended on a terminal status; after a failure or after all
     * attempts are used up, terminalStatus is normally null, so polling can start again.
     */
    fun startPolling() {
        // Nothing to do once polling has stopped on a terminal status
        if (!_uiState.value.isPolling && _uiState.value.terminalStatus != null) return
        viewModelScope.launch {
            // Clears any earlier error so a retry does not keep showing an old failure.
            _uiState.update { it.copy(isPolling = true, error = null) }

            // Without a transaction id there is nothing to sync, so the order status is fetched
            // once instead of looping.
            if (paymentTransactionId.isBlank()) {
                when (val result = commerceRepository.pollCheckoutStatus(orderId)) {
                    is ApiResult.Success -> _uiState.update {
                        // The order result carries no reference, so orderId is used;
                        // terminalStatus is set only when isTerminalCheckoutStatus accepts the
                        // status, otherwise null.
                        it.copy(
                            isPolling = false,
                            status = result.data.status,
                            referenceId = orderId,
                            terminalStatus = result.data.status.takeIf(String::isTerminalCheckoutStatus),
                        )
                    }
                    is ApiResult.Failure -> _uiState.update {
                        // A failure sets only the error; the last known status and referenceId
                        // stay visible.
                        it.copy(isPolling = false, error = result.error)
                    }
                }
                // Stops here so the order-only path never enters the transaction loop.
                return@launch
            }

            // Sync the payment transaction up to 30 times, 1.5 s apart, until it reaches a final status
            repeat(30) {
                when (val result = commerceRepository.syncPaymentTransaction(paymentTransactionId)) {
                    is ApiResult.Success -> {
                        // Compared in lowercase, so "Canceled" matches "canceled"; a status such
                        // as "pending" is not final and polling continues.
                        val ended = result.data.status.lowercase() in setOf("success", "failed", "cancelled", "canceled", "requires_review")
                        // isPolling stays true between attempts and becomes false on the attempt
                        // that reaches a final status.
                        _uiState.update {
                            it.copy(
                                isPolling = !ended,
                                status = result.data.status,
                                referenceId = result.data.referenceId,
                                terminalStatus = result.data.status.takeIf { ended },
                            )
                        }
                        // Leaves at once on a final status, skipping the delay.
                        if (ended) return@launch
                    }
                    is ApiResult.Failure -> {
                        // A single failed sync ends the whole loop; there is no retry.
                        _uiState.update { it.copy(isPolling = false, error = result.error) }
                        return@launch
                    }
                }
                // Runs after every non-final success, including the 30th, so the waits alone add
                // up to 30 × 1.5 s = 45 s.
                delay(1500)
            }
            // All attempts used without a final status: the last status stays shown,
            // terminalStatus is null and polling is marked as stopped.
            _uiState.update { it.copy(isPolling = false) }
        }
    }

    /**
     * A single request with no early-return check; isPolling serves as a loading flag for the
     * duration of the call.
     */
    fun refreshStatusOnce() {
        viewModelScope.launch {
            _uiState.update { it.copy(isPolling = true, error = null) }
            when {
                paymentTransactionId.isBlank() -> {
                    when (val result = commerceRepository.getCheckoutStatus(orderId)) {
                        is ApiResult.Success -> {
                            _uiState.update {
                                it.copy(
                                    isPolling = false,
                                    status = result.data.status,
                                    referenceId = orderId,
                                    terminalStatus = result.data.status.takeIf(String::isTerminalCheckoutStatus),
                                )
                            }
                        }
                        is ApiResult.Failure -> {
                            _uiState.update { it.copy(isPolling = false, error = result.error) }
                        }
                    }
                }
                else -> {
                    // Uses the same final-status set as the loop, but isPolling is false
                    // afterwards whatever the status.
                    when (val result = commerceRepository.syncPaymentTransaction(paymentTransactionId)) {
                        is ApiResult.Success -> {
                            _uiState.update {
                                it.copy(
                                    isPolling = false,
                                    status = result.data.status,
                                    referenceId = result.data.referenceId,
                                    terminalStatus = result.data.status.takeIf { status ->
                                        status.lowercase() in setOf("success", "failed", "cancelled", "canceled", "requires_review")
                                    },
                                )
                            }
                        }
                        is ApiResult.Failure -> {
                            _uiState.update { it.copy(isPolling = false, error = result.error) }
                        }
                    }
                }
            }
        }
    }
}
