/*
 * One venue image decoded by Moshi, shaped like the ticket-type image, with alt_text and
 * sort_order optional.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VenueImageDto(
    val id: Int,
    val url: String,
    @Json(name = "alt_text") val altText: String? = null,
    @Json(name = "sort_order") val sortOrder: Int? = null,
)
