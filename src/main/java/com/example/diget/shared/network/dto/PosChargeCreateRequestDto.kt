/*
 * Request body for creating a point-of-sale charge, written by a Moshi generated adapter using
 * snake_case JSON names.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field defaults to null, so callers pass only what they have.
 */
@JsonClass(generateAdapter = true)
data class PosChargeCreateRequestDto(
    @Json(name = "amount_cents") val amountCents: Int? = null,
    @Json(name = "event_id") val eventId: String? = null,
    val reference: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    @Json(name = "line_items") val lineItems: List<PosChargeLineItemInputDto>? = null,
)
