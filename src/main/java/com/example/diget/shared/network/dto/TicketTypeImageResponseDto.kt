/*
 * Image id and URL decoded by Moshi; an absent image_url takes its default value.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketTypeImageResponseDto(
    val id: Int,
    @Json(name = "image_url") val imageUrl: String = "",
)
