/*
 * Moshi model of a tracking response: token, package, status history and location trail.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * When keys are absent, isActive becomes true, the lists empty, and clientGpsTrackingEnabled null.
 */
@JsonClass(generateAdapter = true)
data class LogisticsPortalTrackDto(
    val token: String,
    @Json(name = "is_active") val isActive: Boolean = true,
    @Json(name = "package") val pkg: LogisticsPackageDto,
    @Json(name = "client_gps_tracking_enabled") val clientGpsTrackingEnabled: Boolean? = null,
    val history: List<LogisticsStatusHistoryDto> = emptyList(),
    @Json(name = "location_trail") val locationTrail: List<LogisticsLocationPointDto> = emptyList(),
)
