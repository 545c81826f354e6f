/*
 * Holds five independent access flags, decoded by Moshi from snake_case JSON keys.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every flag defaults to false, so a key absent from the response decodes as false instead of
 * failing.
 */
@JsonClass(generateAdapter = true)
data class LogisticsAppAccessDto(
    @Json(name = "staff_ops") val staffOps: Boolean = false,
    @Json(name = "driver_ops") val driverOps: Boolean = false,
    @Json(name = "fleet_view") val fleetView: Boolean = false,
    @Json(name = "device_ops") val deviceOps: Boolean = false,
    @Json(name = "client_track") val clientTrack: Boolean = false,
)
