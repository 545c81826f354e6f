package com.example.diget.client.ui.orders

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.MeOrderDetailDto

/**
 * isLoading starts true because the view model fetches on construction, so the first frame shows
 * progress.
 */
data class OrderDetailUiState(
  val isLoading: Boolean = true,
  val error: AppError? = null,
  val order: MeOrderDetailDto? = null,
  val isCompletingPayment: Boolean = false,
  val isCancelling: Boolean = false,
  val message: String? = null,
  /** When set, UI should open the hosted payment flow once, then call [OrderDetailViewModel.consumePaymentSession]. */
  val paymentSession: OrderPaymentSession? = null,
)
