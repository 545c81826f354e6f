/*
 * Response holding an optional location transmission interval, null when the JSON omits that key.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsDeviceLtiResponseDto(
    @Json(name = "location_transmission_interval") val locationTransmissionInterval: Int? = null,
)
