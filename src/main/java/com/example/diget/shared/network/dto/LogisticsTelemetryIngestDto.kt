package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Body for a telemetry ingest request. */
@JsonClass(generateAdapter = true)
data class LogisticsTelemetryIngestDto(
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "device_password") val devicePassword: String,
    val latitude: String,
    val longitude: String,
    val source: String = "j_track",
)
