/*
 * Holds the checkout screen's state in one immutable value, which starts as loading, with an empty
 * cart, the default payment method and no wallet balance.
 */
package com.example.diget.client.ui.checkout

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.CartItemDto

data class CheckoutUiState(
    val isLoading: Boolean = true,
    val loadError: AppError? = null,
    val items: List<CartItemDto> = emptyList(),
    val itemCount: Int = 0,
    val totalCents: Int = 0,
    val currency: String = "ZAR",
    val paymentMethod: CheckoutPaymentMethod = CheckoutPaymentMethod.YOCO,
    val walletBalanceCents: Long? = null,
    val isProcessing: Boolean = false,
    val message: String? = null,
    val paymentSession: CheckoutPaymentSession? = null,
    val orderId: String? = null
) {
    /**
     * False while the balance is unknown. A balance of 5000 against a total of 5000 cents is
     * enough, since an equal amount passes the check.
     */
    val canPayWithWallet: Boolean
        get() = walletBalanceCents != null && walletBalanceCents >= totalCents.toLong()
}
