/*
 * Checkout order status with its total in cents and currency, decoded from snake_case JSON by
 * Moshi.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Order lines that are absent from the JSON decode as an empty list.
 */
@JsonClass(generateAdapter = true)
data class CheckoutStatusDto(
    @Json(name = "order_id") val orderId: String,
    val status: String,
    @Json(name = "total_cents") val totalCents: Int,
    val currency: String,
    val lines: List<OrderLineDto> = emptyList(),
)
