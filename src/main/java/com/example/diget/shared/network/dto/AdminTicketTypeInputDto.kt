/*
 * Moshi maps a ticket type payload where a null id means none is set, currency defaults to ZAR,
 * isActive defaults to true, and priceCents 15000 means 150.00.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdminTicketTypeInputDto(
    val id: Int? = null,
    val name: String,
    @Json(name = "price_cents")
    val priceCents: Int,
    val currency: String = "ZAR",
    @Json(name = "quantity_total")
    val quantityTotal: Int,
    @Json(name = "is_active")
    val isActive: Boolean = true
)
