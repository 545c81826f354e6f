/*
 * Holds one order line decoded from JSON by a Moshi-generated adapter, which maps its snake_case
 * keys to these properties and keeps prices as whole cents.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable with a null default, so JSON that lacks any key still decodes.
 */
@JsonClass(generateAdapter = true)
data class OrderLineDto(
    val id: Int? = null,
    @Json(name = "ticket_type_id") val ticketTypeId: Int? = null,
    @Json(name = "ticket_type_name") val ticketTypeName: String? = null,
    @Json(name = "event_id") val eventId: String? = null,
    @Json(name = "event_title") val eventTitle: String? = null,
    val quantity: Int? = null,
    @Json(name = "unit_price_cents") val unitPriceCents: Int? = null,
    @Json(name = "line_total_cents") val lineTotalCents: Int? = null,
    @Json(name = "ticket_image_url") val ticketImageUrl: String? = null,
    @Json(name = "event_image_url") val eventImageUrl: String? = null,
    @Json(name = "venue_image_url") val venueImageUrl: String? = null,
)
