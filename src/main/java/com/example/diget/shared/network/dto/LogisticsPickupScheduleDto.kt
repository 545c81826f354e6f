/*
 * Carries a pickup window start, end and notes under the same three JSON keys the create body
 * uses; each field is nullable and defaults to null.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsPickupScheduleDto(
    @Json(name = "pickup_window_start") val pickupWindowStart: String? = null,
    @Json(name = "pickup_window_end") val pickupWindowEnd: String? = null,
    @Json(name = "pickup_notes") val pickupNotes: String? = null,
)
