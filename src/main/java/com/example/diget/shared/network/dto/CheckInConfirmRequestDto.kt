/*
 * JSON body with a device_id key and optional latitude and longitude; deviceId defaults to empty.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckInConfirmRequestDto(
    @Json(name = "device_id") val deviceId: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null
)
