/*
 * One search result entry; only id is required, and its JSON key matches the property name, unlike
 * the snake_case fields.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsDeviceSearchItemDto(
    val id: String,
    @Json(name = "tracking_code") val trackingCode: String? = null,
    @Json(name = "registration_number") val registrationNumber: String? = null,
    val status: String? = null,
)
