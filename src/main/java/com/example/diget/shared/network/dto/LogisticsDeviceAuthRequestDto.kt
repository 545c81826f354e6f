/*
 * Device credentials sent as device_id and device_password JSON keys.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * These two fields also lead both device assignment request bodies.
 */
@JsonClass(generateAdapter = true)
data class LogisticsDeviceAuthRequestDto(
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "device_password") val devicePassword: String,
)
