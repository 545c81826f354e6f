/*
 * Normalizes the hero background from its DTO. The type is trimmed, lowercased and checked against
 * four supported values, falling back to color. Each optional string is trimmed, and blank ones
 * become null. Carousel entries without a usable URL are dropped. A null DTO yields default(): a
 * color background in gradient mode with nothing else set.
 */
package com.example.diget.shared.branding

import com.example.diget.shared.network.dto.ClientHeroBackgroundDto

data class ClientHeroBackgroundState(
    val type: String,
    val color: String?,
    val colorMode: String?,
    val gradientStart: String?,
    val gradientEnd: String?,
    val imageUrl: String?,
    val videoUrl: String?,
    val carouselImages: List<ClientHeroCarouselImageState>
) {
    companion object {
        fun default(): ClientHeroBackgroundState {
            return ClientHeroBackgroundState(
                type = TYPE_COLOR,
                color = null,
                colorMode = "gradient",
                gradientStart = null,
                gradientEnd = null,
                imageUrl = null,
                videoUrl = null,
                carouselImages = emptyList()
            )
        }

        fun fromDto(dto: ClientHeroBackgroundDto?): ClientHeroBackgroundState {
            if (dto == null) {
                return default()
            }
            // For example, " Image " becomes "image", while "slideshow", a blank value or null
            // becomes "color".
            val safeType = dto.type
                ?.trim()
                ?.lowercase()
                ?.takeIf { it in SUPPORTED_TYPES }
                ?: TYPE_COLOR
            // Only colorMode is lowercased; color, gradient ends and URLs keep their case after
            // trimming.
            return ClientHeroBackgroundState(
                type = safeType,
                color = dto.color?.trim()?.ifEmpty { null },
                colorMode = dto.colorMode?.trim()?.lowercase()?.ifEmpty { null },
                gradientStart = dto.gradient?.start?.trim()?.ifEmpty { null },
                gradientEnd = dto.gradient?.end?.trim()?.ifEmpty { null },
                imageUrl = dto.imageUrl?.trim()?.ifEmpty { null },
                videoUrl = dto.videoUrl?.trim()?.ifEmpty { null },
                carouselImages = dto.carouselImages.orEmpty().mapNotNull { item ->
                    val url = item.url?.trim().orEmpty()
                    if (url.isEmpty()) {
                        null
                    } else {
                        ClientHeroCarouselImageState(
                            url = url,
                            altText = item.altText?.trim().orEmpty()
                        )
                    }
                }
            )
        }

        /**
         * Const vals are inlined at compile time, so declaring them after this set does not leave
         * it holding nulls.
         */
        private val SUPPORTED_TYPES = setOf(TYPE_COLOR, TYPE_IMAGE, TYPE_CAROUSEL, TYPE_VIDEO)
        const val TYPE_COLOR = "color"
        const val TYPE_IMAGE = "image"
        const val TYPE_CAROUSEL = "carousel"
        const val TYPE_VIDEO = "video"
    }
}
