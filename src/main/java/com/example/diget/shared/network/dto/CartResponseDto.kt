/*
 * Wraps the whole cart as returned in JSON: its lines plus the item count, the total in cents and
 * the currency.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartResponseDto(
    val items: List<CartItemDto>,
    @Json(name = "item_count") val itemCount: Int,
    @Json(name = "total_cents") val totalCents: Int,
    val currency: String,
)
