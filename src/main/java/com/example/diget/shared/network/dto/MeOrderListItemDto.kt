/*
 * Models one summary row of an order list, with its total in integer cents and a ticket count.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeOrderListItemDto(
    @Json(name = "order_id") val orderId: String,
    val status: String,
    @Json(name = "total_cents") val totalCents: Int,
    val currency: String,
    @Json(name = "created_at") val createdAt: String,
    @Json(name = "ticket_count") val ticketCount: Int,
)
