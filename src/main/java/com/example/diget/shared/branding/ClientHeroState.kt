/*
 * Holds the hero banner's heading, summary, call-to-action label and background, and builds it
 * from a DTO that may be null, replacing each missing or blank text with a fixed default.
 */
package com.example.diget.shared.branding

import com.example.diget.shared.network.dto.ClientHeroDto

data class ClientHeroState(
    val heading: String,
    val summary: String,
    val ctaLabel: String,
    val background: ClientHeroBackgroundState,
) {
    companion object {
        private const val DEFAULT_HEADING = "Discover your next event"
        private const val DEFAULT_SUMMARY = "Browse promotions, search listings, and purchase tickets."
        private const val DEFAULT_CTA_LABEL = "Browse all events"

        fun default(): ClientHeroState = ClientHeroState(
            heading = DEFAULT_HEADING,
            summary = DEFAULT_SUMMARY,
            ctaLabel = DEFAULT_CTA_LABEL,
            background = ClientHeroBackgroundState.default(),
        )

        fun fromDto(dto: ClientHeroDto?): ClientHeroState {
            // A null DTO yields the full default, background included.
            if (dto == null) return default()
            // Each text is trimmed before the emptiness check, so a heading of "   " falls back to
            // DEFAULT_HEADING; the background is resolved separately by
            // ClientHeroBackgroundState.fromDto.
            return ClientHeroState(
                heading = dto.heading?.trim().orEmpty().takeIf { it.isNotEmpty() } ?: DEFAULT_HEADING,
                summary = dto.summary?.trim().orEmpty().takeIf { it.isNotEmpty() } ?: DEFAULT_SUMMARY,
                ctaLabel = dto.ctaLabel?.trim().orEmpty().takeIf { it.isNotEmpty() } ?: DEFAULT_CTA_LABEL,
                background = ClientHeroBackgroundState.fromDto(dto.background),
            )
        }
    }
}
