/*
 * One carousel image URL with alt text; either field may be absent or null.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientHeroCarouselImageDto(
    @Json(name = "url") val url: String? = null,
    @Json(name = "alt_text") val altText: String? = null,
)
