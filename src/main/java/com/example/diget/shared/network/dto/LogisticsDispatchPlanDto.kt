/*
 * Describes a dispatch plan as Moshi decodes it from snake_case JSON keys.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every key is optional: lists default to empty, counts to 0 and other fields to null; timestamps
 * stay raw strings, and each polyline point is an inner list of doubles.
 */
@JsonClass(generateAdapter = true)
data class LogisticsDispatchPlanDto(
    val id: String? = null,
    val status: String? = null,
    val stops: List<LogisticsDispatchStopDto> = emptyList(),
    val polyline: List<List<Double>> = emptyList(),
    @Json(name = "origin_depot_name") val originDepotName: String? = null,
    @Json(name = "driver_username") val driverUsername: String? = null,
    @Json(name = "pending_count") val pendingCount: Int = 0,
    @Json(name = "completed_count") val completedCount: Int = 0,
    @Json(name = "started_at") val startedAt: String? = null,
    @Json(name = "completed_at") val completedAt: String? = null
)
