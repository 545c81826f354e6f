/*
 * Two payment choices for checkout, plus an alias that reuses the orders payment session type.
 */
package com.example.diget.client.ui.checkout

enum class CheckoutPaymentMethod { YOCO, WALLET }

typealias CheckoutPaymentSession = com.example.diget.client.ui.orders.OrderPaymentSession
