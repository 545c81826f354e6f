/*
 * Holds a brand's theme values as parsed from JSON by Moshi, mapping each snake_case key onto a
 * camelCase string property.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves that
 * property null.
 */
@JsonClass(generateAdapter = true)
data class BrandThemeDto(
    @Json(name = "body_background") val bodyBackground: String? = null,
    @Json(name = "surface_card") val surfaceCard: String? = null,
    @Json(name = "navbar_background") val navbarBackground: String? = null,
    @Json(name = "navbar_text") val navbarText: String? = null,
    @Json(name = "primary_button") val primaryButton: String? = null,
    @Json(name = "primary_button_text") val primaryButtonText: String? = null,
    @Json(name = "accent") val accent: String? = null,
)
