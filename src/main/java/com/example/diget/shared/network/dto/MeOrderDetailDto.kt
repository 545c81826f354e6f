/*
 * Models one order's detail response as Moshi reads it: snake_case keys map to camelCase
 * properties, money stays in integer cents beside a currency string, and timestamps stay raw
 * strings.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * When a key is absent, the generated adapter uses the default, so lines and tickets become empty
 * lists.
 */
@JsonClass(generateAdapter = true)
data class MeOrderDetailDto(
    @Json(name = "order_id") val orderId: String,
    val status: String,
    @Json(name = "total_cents") val totalCents: Int,
    val currency: String,
    @Json(name = "yoco_checkout_id") val yocoCheckoutId: String? = null,
    @Json(name = "yoco_payment_id") val yocoPaymentId: String? = null,
    @Json(name = "created_at") val createdAt: String,
    @Json(name = "updated_at") val updatedAt: String? = null,
    @Json(name = "invoice_number") val invoiceNumber: String? = null,
    val lines: List<OrderLineDto> = emptyList(),
    val tickets: List<TicketListItemDto> = emptyList(),
)
