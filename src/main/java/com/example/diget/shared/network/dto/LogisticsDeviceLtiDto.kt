/*
 * Moshi-mapped payload pairing a device id and password with a location transmission interval;
 * every field is required.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsDeviceLtiDto(
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "device_password") val devicePassword: String,
    @Json(name = "location_transmission_interval") val locationTransmissionInterval: Int,
)
