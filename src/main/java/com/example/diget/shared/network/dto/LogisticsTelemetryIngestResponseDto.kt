/*
 * Telemetry ingest reply parsed by Moshi; missing keys default ok to true and stop_tracking to
 * false.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsTelemetryIngestResponseDto(
    val ok: Boolean = true,
    @Json(name = "stop_tracking") val stopTracking: Boolean = false,
)
