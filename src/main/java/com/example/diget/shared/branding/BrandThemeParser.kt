/*
 * Turns raw color strings into BrandThemeColors. fromRawValues calls parseHex once per field, and
 * each field falls back to the matching Default color on its own. As a result, one bad value does
 * not discard the other six.
 */
package com.example.diget.shared.branding

import androidx.compose.ui.graphics.Color

object BrandThemeParser {
    /**
     * The pattern is anchored and requires the leading "#". Eight-digit ARGB values and values
     * without "#" do not match, so they fall back.
     */
    private val hexPattern = Regex("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})$")

    fun parseHex(value: String?, fallback: Color): Color {
        val trimmed = value?.trim().orEmpty()
        // Because trimming happens first, " #FFF " is accepted.
        if (!hexPattern.matches(trimmed)) return fallback
        // parseColor does not accept the 3-digit shorthand, so expand it first
        val hex = if (trimmed.length == 4) {
            "#" + trimmed.drop(1).map { "$it$it" }.joinToString("")
        } else {
            trimmed
        }
        // A six-digit string parses with full alpha, so every parsed color is opaque.
        return Color(android.graphics.Color.parseColor(hex))
    }

    fun fromRawValues(
        bodyBackground: String?,
        surfaceCard: String?,
        navbarBackground: String?,
        navbarText: String?,
        primaryButton: String?,
        primaryButtonText: String?,
        accent: String?,
    ): BrandThemeColors {
        val d = BrandThemeColors.Default
        return BrandThemeColors(
            bodyBackground = parseHex(bodyBackground, d.bodyBackground),
            surfaceCard = parseHex(surfaceCard, d.surfaceCard),
            navbarBackground = parseHex(navbarBackground, d.navbarBackground),
            navbarText = parseHex(navbarText, d.navbarText),
            primaryButton = parseHex(primaryButton, d.primaryButton),
            primaryButtonText = parseHex(primaryButtonText, d.primaryButtonText),
            accent = parseHex(accent, d.accent),
        )
    }
}
