/*
 * Request body naming a device by ID and password and the vehicle it is assigned to.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Same shape as the package assignment body, with vehicle_id as the third key.
 */
@JsonClass(generateAdapter = true)
data class LogisticsDeviceAssignVehicleDto(
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "device_password") val devicePassword: String,
    @Json(name = "vehicle_id") val vehicleId: String,
)
