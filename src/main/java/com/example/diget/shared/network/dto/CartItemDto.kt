/*
 * Describes one cart line as parsed from JSON: the ticket type and quantity, prices in integer
 * cents, event details, optional image URLs and the currency.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The properties with no default are required, so the generated adapter rejects JSON where one is
 * missing or null; only the four defaulted fields may be left out.
 */
@JsonClass(generateAdapter = true)
data class CartItemDto(
    @Json(name = "ticket_type_id") val ticketTypeId: Int,
    val quantity: Int,
    @Json(name = "unit_price_cents") val unitPriceCents: Int,
    @Json(name = "added_at") val addedAt: String? = null,
    @Json(name = "ticket_type_name") val ticketTypeName: String,
    @Json(name = "event_id") val eventId: String,
    @Json(name = "event_title") val eventTitle: String,
    @Json(name = "ticket_image_url") val ticketImageUrl: String? = null,
    @Json(name = "event_image_url") val eventImageUrl: String? = null,
    @Json(name = "venue_image_url") val venueImageUrl: String? = null,
    val currency: String,
    @Json(name = "line_total_cents") val lineTotalCents: Int,
)
