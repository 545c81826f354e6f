/*
 * Like the confirm request body, but adds a required barcode; other fields default when omitted.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckInScanRequestDto(
    val barcode: String,
    @Json(name = "device_id") val deviceId: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null
)
