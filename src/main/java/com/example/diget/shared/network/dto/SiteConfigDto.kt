/*
 * Parses site branding settings from JSON, with separate theme and logo entries for the client and
 * the mobile app.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable and defaults to null, so an empty JSON object still parses, and
 * updated_at stays a raw string.
 */
@JsonClass(generateAdapter = true)
data class SiteConfigDto(
    @Json(name = "client_theme") val clientTheme: BrandThemeDto? = null,
    @Json(name = "client_logo_url") val clientLogoUrl: String? = null,
    @Json(name = "client_hero") val clientHero: ClientHeroDto? = null,
    @Json(name = "mobile_theme") val mobileTheme: BrandThemeDto? = null,
    @Json(name = "mobile_logo_url") val mobileLogoUrl: String? = null,
    @Json(name = "updated_at") val updatedAt: String? = null,
)
