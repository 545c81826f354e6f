/*
 * Describes a driver session keyed by id.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing is_active key decodes as true, and a missing vehicle_registration as null.
 */
@JsonClass(generateAdapter = true)
data class LogisticsDriverSessionDto(
    val id: String,
    @Json(name = "vehicle_registration") val vehicleRegistration: String? = null,
    @Json(name = "is_active") val isActive: Boolean = true,
)
