/*
 * Describes a driver, with an optional assigned vehicle.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only id and username must be present; a missing active_package_count becomes 0.
 */
@JsonClass(generateAdapter = true)
data class LogisticsDriverDto(
    val id: String,
    val username: String,
    val email: String? = null,
    @Json(name = "active_package_count") val activePackageCount: Int = 0,
    val vehicle: LogisticsDriverVehicleDto? = null,
)
