/*
 * Request body for a partial vehicle update in which every field is optional.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Fields default to null, and Moshi by default omits null values, so unset fields are left out of
 * the body.
 */
@JsonClass(generateAdapter = true)
data class LogisticsVehicleUpdateDto(
    @Json(name = "registration_number") val registrationNumber: String? = null,
    val make: String? = null,
    @Json(name = "model_name") val modelName: String? = null,
    val status: String? = null,
    val notes: String? = null,
)
