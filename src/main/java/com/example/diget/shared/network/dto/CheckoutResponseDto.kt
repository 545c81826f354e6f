/*
 * Decodes a checkout reply: order_id, status and checkout_url are required; payment_transaction_id
 * may be absent and then is null.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckoutResponseDto(
    @Json(name = "order_id") val orderId: String,
    val status: String,
    @Json(name = "checkout_url") val checkoutUrl: String,
    @Json(name = "payment_transaction_id") val paymentTransactionId: String? = null
)
