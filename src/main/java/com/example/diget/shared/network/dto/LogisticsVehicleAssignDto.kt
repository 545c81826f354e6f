/*
 * Moshi request body carrying only the registration number, serialized under the
 * registration_number key.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsVehicleAssignDto(
    @Json(name = "registration_number") val registrationNumber: String,
)
