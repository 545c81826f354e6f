/*
 * Serializes event_id, start_at and end_at as strings, plus a status that is "draft" unless the
 * caller sets it.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreatePromotionRequestDto(
    @Json(name = "event_id")
    val eventId: String,
    @Json(name = "start_at")
    val startAt: String,
    @Json(name = "end_at")
    val endAt: String,
    val status: String = "draft",
)
