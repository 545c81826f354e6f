/*
 * Identifies a vehicle by id and registration_number, both required, so Moshi rejects JSON lacking
 * either.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsDriverVehicleDto(
    val id: String,
    @Json(name = "registration_number") val registrationNumber: String,
)
