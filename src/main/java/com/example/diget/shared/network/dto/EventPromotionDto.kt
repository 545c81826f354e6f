/*
 * Holds an event promotion parsed by Moshi; only id must be present, and every other field
 * defaults to null when its key is missing.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventPromotionDto(
    val id: String,
    @param:Json(name = "event_id") val eventId: String? = null,
    @param:Json(name = "event_title") val eventTitle: String? = null,
    val status: String? = null,
    @param:Json(name = "start_at") val startAt: String? = null,
    @param:Json(name = "end_at") val endAt: String? = null
)
