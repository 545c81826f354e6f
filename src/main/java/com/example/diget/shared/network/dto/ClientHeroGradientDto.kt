/*
 * Maps a JSON object of five optional strings: preset, label, start, end and css.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Absent keys decode to null, so no field is required.
 */
@JsonClass(generateAdapter = true)
data class ClientHeroGradientDto(
    @Json(name = "preset")
    val preset: String? = null,
    @Json(name = "label")
    val label: String? = null,
    @Json(name = "start")
    val start: String? = null,
    @Json(name = "end")
    val end: String? = null,
    @Json(name = "css")
    val css: String? = null,
)
