/*
 * One ticket-type image decoded by Moshi; a missing alt_text or sort_order decodes as null.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketTypeImageDto(
    val id: Int,
    val url: String,
    @Json(name = "alt_text") val altText: String? = null,
    @Json(name = "sort_order") val sortOrder: Int? = null,
)
