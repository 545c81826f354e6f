/*
 * Moshi model of one location point with every field optional; latitude and longitude are typed
 * Any?, so Moshi keeps whatever JSON value arrives, such as a number read as Double.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsLocationPointDto(
    val latitude: Any? = null,
    val longitude: Any? = null,
    @Json(name = "recorded_at") val recordedAt: String? = null,
    val source: String? = null,
)
