/*
 * Holds one ticket type decoded by Moshi, mapping snake_case JSON keys onto the Kotlin properties
 * through @Json names.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Keys that have defaults may be missing from the JSON. When absent, isActive reads true and the
 * nullable fields read null.
 */
@JsonClass(generateAdapter = true)
data class TicketTypeDto(
    val id: Int,
    val name: String,
    @Json(name = "price_cents") val priceCents: Int,
    val currency: String,
    @Json(name = "quantity_available") val quantityAvailable: Int,
    @Json(name = "quantity_total") val quantityTotal: Int? = null,
    @Json(name = "sales_start") val salesStart: String? = null,
    @Json(name = "sales_end") val salesEnd: String? = null,
    @Json(name = "is_active") val isActive: Boolean = true,
    @Json(name = "image_url") val imageUrl: String? = null,
    val images: List<TicketTypeImageDto>? = null,
)
