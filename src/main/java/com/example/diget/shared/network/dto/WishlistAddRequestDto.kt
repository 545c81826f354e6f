/*
 * Request body that adds one event to the wishlist, sent as event_id.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WishlistAddRequestDto(
    @Json(name = "event_id") val eventId: String,
)
