/*
 * Decodes dashboard totals: an overall package count, package counts keyed by status string, and
 * active driver and vehicle counts.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Zero and empty-map defaults let a response missing any of these keys still decode.
 */
@JsonClass(generateAdapter = true)
data class LogisticsDashboardDto(
    @Json(name = "total_packages") val totalPackages: Int = 0,
    @Json(name = "packages_by_status") val packagesByStatus: Map<String, Int> = emptyMap(),
    @Json(name = "active_drivers") val activeDrivers: Int = 0,
    @Json(name = "active_vehicles") val activeVehicles: Int = 0,
)
