/*
 * Holds a resolved brand theme: parsed colors, an optional logo URL, client hero content and the
 * time it was fetched. default() gives the built-in colors, no logo, the default hero and a fetch
 * time of 0. fromThemeDto turns network DTOs into this state, passing each raw color string to
 * BrandThemeParser and normalizing the logo and hero.
 */
package com.example.diget.shared.branding

import com.example.diget.shared.network.dto.BrandThemeDto
import com.example.diget.shared.network.dto.ClientHeroDto

data class BrandThemeState(
    val colors: BrandThemeColors,
    val logoUrl: String?,
    val clientHero: ClientHeroState = ClientHeroState.default(),
    val fetchedAtEpochMs: Long = 0L
) {
    companion object {
        fun default(): BrandThemeState {
            return BrandThemeState(
                colors = BrandThemeColors.Default,
                logoUrl = null,
                clientHero = ClientHeroState.default()
            )
        }

        /**
         * fetchedAtEpochMs defaults to the clock at call time, and a blank logo URL such as "  "
         * becomes null after trimming.
         */
        fun fromThemeDto(
            theme: BrandThemeDto?,
            logoUrl: String?,
            clientHero: ClientHeroDto? = null,
            fetchedAtEpochMs: Long = System.currentTimeMillis()
        ): BrandThemeState {
            // With a null theme, the parser gets the values of a default-constructed BrandThemeDto
            // instead of failing on null.
            val source = theme ?: BrandThemeDto()
            return BrandThemeState(
                colors = BrandThemeParser.fromRawValues(
                    bodyBackground = source.bodyBackground,
                    surfaceCard = source.surfaceCard,
                    navbarBackground = source.navbarBackground,
                    navbarText = source.navbarText,
                    primaryButton = source.primaryButton,
                    primaryButtonText = source.primaryButtonText,
                    accent = source.accent
                ),
                logoUrl = logoUrl?.trim()?.ifEmpty { null },
                clientHero = ClientHeroState.fromDto(clientHero),
                fetchedAtEpochMs = fetchedAtEpochMs
            )
        }
    }
}
