/*
 * Background settings for a client hero section, decoded by a Moshi-generated adapter that also
 * decodes the nested gradient and carousel DTOs.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable with a null default, so missing or null keys parse without error.
 */
@JsonClass(generateAdapter = true)
data class ClientHeroBackgroundDto(
    @Json(name = "type") val type: String? = null,
    @Json(name = "color") val color: String? = null,
    @Json(name = "color_mode") val colorMode: String? = null,
    @Json(name = "gradient_preset") val gradientPreset: String? = null,
    @Json(name = "gradient") val gradient: ClientHeroGradientDto? = null,
    @Json(name = "image_url") val imageUrl: String? = null,
    @Json(name = "video_url") val videoUrl: String? = null,
    @Json(name = "video_source") val videoSource: String? = null,
    @Json(name = "carousel_images") val carouselImages: List<ClientHeroCarouselImageDto>? = null,
)
