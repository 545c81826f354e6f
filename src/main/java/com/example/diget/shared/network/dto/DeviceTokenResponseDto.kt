/*
 * Maps id, platform, is_active and the created_at and updated_at strings; no field has a default,
 * so a missing key fails parsing.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceTokenResponseDto(
    val id: String,
    val platform: String,
    @Json(name = "is_active")
    val isActive: Boolean,
    @Json(name = "created_at")
    val createdAt: String,
    @Json(name = "updated_at")
    val updatedAt: String,
)
