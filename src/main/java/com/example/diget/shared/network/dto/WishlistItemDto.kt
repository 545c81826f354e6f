/*
 * One wishlist entry as decoded from JSON by Moshi's generated adapter.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field except added_at must be present in the JSON; startAt and addedAt stay raw strings
 * here.
 */
@JsonClass(generateAdapter = true)
data class WishlistItemDto(
    val id: Int,
    @Json(name = "event_id") val eventId: String,
    @Json(name = "event_title") val eventTitle: String,
    @Json(name = "event_slug") val eventSlug: String,
    val city: String,
    @Json(name = "start_at") val startAt: String,
    @Json(name = "added_at") val addedAt: String? = null,
)
