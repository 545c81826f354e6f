/*
 * Loads one order's detail as soon as it is created and exposes it, along with payment and
 * cancellation progress, as a single state flow for the order detail screen. Each action launches
 * a coroutine that sets its busy flag, calls a repository, then clears the flag and stores either
 * the result or a user-facing message built by toMessage. A successful checkout resume stores a
 * payment session, which the UI must consume after opening it so that later state emissions do not
 * open it again.
 */
package com.example.diget.client.ui.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.client.data.CommerceRepository
import com.example.diget.client.data.MeRepository
import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.ApiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OrderDetailViewModel(
  private val meRepository: MeRepository,
  private val commerceRepository: CommerceRepository,
  private val orderId: String,
) : ViewModel() {
  private val _uiState = MutableStateFlow(OrderDetailUiState())
  val uiState: StateFlow<OrderDetailUiState> = _uiState.asStateFlow()

  init {
    // Loading starts in init, which is why isLoading defaults to true in the initial state.
    refresh()
  }

  fun refresh() {
    viewModelScope.launch {
      // Only the error is cleared, and any order already loaded is kept, so a retry keeps showing
      // the previous order until the new result arrives.
      _uiState.update { it.copy(isLoading = true, error = null) }
      when (val result = meRepository.getOrder(orderId)) {
        is ApiResult.Success ->
          _uiState.update { it.copy(isLoading = false, order = result.data) }
        is ApiResult.Failure ->
          _uiState.update { it.copy(isLoading = false, error = result.error) }
      }
    }
  }

  fun completePayment() {
    viewModelScope.launch {
      _uiState.update { it.copy(isCompletingPayment = true, message = null) }
      when (val result = commerceRepository.resumeCheckout(orderId)) {
        is ApiResult.Success -> {
          val body = result.data
          _uiState.update {
            it.copy(
              isCompletingPayment = false,
              paymentSession = OrderPaymentSession(
                orderId = body.orderId,
                checkoutUrl = body.checkoutUrl,
                paymentTransactionId = body.paymentTransactionId.orEmpty(),
              ),
            )
          }
        }
        is ApiResult.Failure ->
          _uiState.update {
            // On failure, paymentSession is left as it was, and the error is shown as a transient
            // message instead of the screen-level error.
            it.copy(isCompletingPayment = false, message = toMessage(result.error))
          }
      }
    }
  }

  fun cancelOrder() {
    viewModelScope.launch {
      _uiState.update { it.copy(isCancelling = true, message = null) }
      when (val result = commerceRepository.cancelOrder(orderId)) {
        is ApiResult.Success ->
          _uiState.update {
            // The order returned by the cancel call replaces the shown order, so its new status
            // appears without another refresh.
            it.copy(
              order = result.data,
              isCancelling = false,
              message = "Order cancelled.",
            )
          }
        is ApiResult.Failure ->
          _uiState.update { it.copy(isCancelling = false, message = toMessage(result.error)) }
      }
    }
  }

  fun clearMessage() {
    _uiState.update { it.copy(message = null) }
  }

  fun consumePaymentSession() {
    _uiState.update { it.copy(paymentSession = null) }
  }
}

/**
 * Server errors prefer the server's own text and fall back to the status code, so code 500 with no
 * message gives "Request failed (500)".
 */
private fun toMessage(error: AppError): String =
  when (error) {
    is AppError.Server -> error.message ?: "Request failed (${error.code})"
    is AppError.Network -> "Network error. Check your connection."
    is AppError.Unauthorized -> "Please sign in again."
    is AppError.Unknown -> error.cause.message ?: "Something went wrong."
  }
