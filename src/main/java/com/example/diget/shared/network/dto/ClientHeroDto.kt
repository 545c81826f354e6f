/*
 * Maps a JSON object with heading, summary, cta_label and a nested background object into a Kotlin
 * value.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field defaults to null, so any key may be absent.
 */
@JsonClass(generateAdapter = true)
data class ClientHeroDto(
    @Json(name = "heading")
    val heading: String? = null,
    @Json(name = "summary")
    val summary: String? = null,
    @Json(name = "cta_label")
    val ctaLabel: String? = null,
    @Json(name = "background")
    val background: ClientHeroBackgroundDto? = null,
)
