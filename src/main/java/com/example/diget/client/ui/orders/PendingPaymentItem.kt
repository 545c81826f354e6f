/*
 * Shows the pending-payment card, wiring in the view model's complete and cancel actions and the
 * current in-progress flags.
 */
package com.example.diget.client.ui.orders

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class PendingPaymentItem(
    private val viewModel: OrderDetailViewModel,
    private val uiState: State<OrderDetailUiState>
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // Reading value inside the composable subscribes this entry to state changes, so the card
        // recomposes when either flag changes.
        val state = uiState.value
        PendingPaymentCard(
            isCompletingPayment = state.isCompletingPayment,
            isCancelling = state.isCancelling,
            onCompletePayment = viewModel::completePayment,
            onCancelOrder = viewModel::cancelOrder
        )
    }
}
