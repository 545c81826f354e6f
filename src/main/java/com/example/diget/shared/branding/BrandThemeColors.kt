/*
 * Holds the seven colors a brand theme can set. Default supplies the value that BrandThemeParser
 * uses for any field whose raw string is missing or does not parse.
 */
package com.example.diget.shared.branding

import androidx.compose.ui.graphics.Color
import com.example.diget.ui.theme.Pink40
import com.example.diget.ui.theme.Purple40

/** Brand colors; [Default] holds the fallback values. */
data class BrandThemeColors(
    val bodyBackground: Color,
    val surfaceCard: Color,
    val navbarBackground: Color,
    val navbarText: Color,
    val primaryButton: Color,
    val primaryButtonText: Color,
    val accent: Color,
) {
    companion object {
        /**
         * The button and accent colors reuse the app theme's Purple40 and Pink40, so an unbranded
         * app matches the base theme.
         */
        val Default = BrandThemeColors(
            bodyBackground = Color(0xFFFAF8FF),
            surfaceCard = Color.White,
            navbarBackground = Color.White,
            navbarText = Color(0xFF212529),
            primaryButton = Purple40,
            primaryButtonText = Color.White,
            accent = Pink40,
        )
    }
}
