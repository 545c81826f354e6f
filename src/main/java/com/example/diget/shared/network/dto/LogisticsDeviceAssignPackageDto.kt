/*
 * Request body naming a device by ID and password and the package it is assigned to.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * No defaults, so all three fields must be supplied.
 */
@JsonClass(generateAdapter = true)
data class LogisticsDeviceAssignPackageDto(
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "device_password") val devicePassword: String,
    @Json(name = "package_id") val packageId: String,
)
