/*
 * Describes one KYC requirement read from JSON; a missing sort_order key falls back to 0.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManagerKycRequirementDto(
    val id: Int,
    val name: String,
    val code: String,
    val requirement: String,
    @Json(name = "sort_order") val sortOrder: Int = 0,
)
