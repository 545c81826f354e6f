/*
 * Bundles an order's identifier with its checkout URL and payment transaction identifier.
 */
package com.example.diget.client.ui.orders

data class OrderPaymentSession(
    val orderId: String,
    val checkoutUrl: String,
    val paymentTransactionId: String
)
