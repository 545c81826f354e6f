/*
 * Converts ClientHeroState to and from JSON through Moshi with Kotlin reflection adapters. encode
 * copies the state field by field into DTOs and serializes them. decode parses the string and
 * hands the DTO to ClientHeroState.fromDto, so whatever that method does runs on read but not on
 * write.
 */
package com.example.diget.shared.branding

import com.example.diget.shared.network.dto.ClientHeroBackgroundDto
import com.example.diget.shared.network.dto.ClientHeroCarouselImageDto
import com.example.diget.shared.network.dto.ClientHeroDto
import com.example.diget.shared.network.dto.ClientHeroGradientDto
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

object ClientHeroJson {
    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    private val adapter = moshi.adapter(ClientHeroDto::class.java)

    fun encode(hero: ClientHeroState): String {
        val dto = ClientHeroDto(
            heading = hero.heading,
            summary = hero.summary,
            ctaLabel = hero.ctaLabel,
            background = ClientHeroBackgroundDto(
                type = hero.background.type,
                color = hero.background.color,
                colorMode = hero.background.colorMode,
                gradient = if (hero.background.gradientStart == null && hero.background.gradientEnd == null) {
                    // The gradient object is left out only when both ends are null; one end alone
                    // still produces an object whose other end is null.
                    null
                } else {
                    ClientHeroGradientDto(
                        start = hero.background.gradientStart,
                        end = hero.background.gradientEnd
                    )
                },
                imageUrl = hero.background.imageUrl,
                videoUrl = hero.background.videoUrl,
                carouselImages = hero.background.carouselImages.map { image ->
                    ClientHeroCarouselImageDto(
                        url = image.url,
                        altText = image.altText
                    )
                }
            )
        )
        return adapter.toJson(dto)
    }

    /**
     * Null, empty or whitespace-only input returns the default hero without parsing, while
     * malformed JSON lets the adapter's exception propagate.
     */
    @Throws(IOException::class)
    fun decode(raw: String?): ClientHeroState {
        if (raw.isNullOrBlank()) {
            return ClientHeroState.default()
        }
        // fromJson returns null for a JSON null literal, and that null is passed straight to
        // fromDto.
        return ClientHeroState.fromDto(adapter.fromJson(raw))
    }
}
