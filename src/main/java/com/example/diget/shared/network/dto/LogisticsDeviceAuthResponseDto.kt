/*
 * Moshi-mapped device authentication response whose snake_case JSON keys become camelCase
 * properties; only deviceId must be present.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter applies constructor defaults, so a missing location_transmission_interval
 * key yields 10 and other missing keys yield null.
 */
@JsonClass(generateAdapter = true)
data class LogisticsDeviceAuthResponseDto(
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "assignment_type") val assignmentType: String? = null,
    @Json(name = "assigned_package_id") val assignedPackageId: String? = null,
    @Json(name = "assigned_vehicle_id") val assignedVehicleId: String? = null,
    @Json(name = "location_transmission_interval") val locationTransmissionInterval: Int = 10,
    @Json(name = "package_status") val packageStatus: String? = null,
)
