/*
 * Moshi model of a vehicle whose id, registration number and status are required while other
 * fields may be absent; it embeds recent status history entries.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing is_deleted decodes as false and a missing recent_history as an empty list, so callers
 * need no null checks there.
 */
@JsonClass(generateAdapter = true)
data class LogisticsVehicleDto(
    val id: String,
    @Json(name = "registration_number") val registrationNumber: String,
    val make: String? = null,
    @Json(name = "model_name") val modelName: String? = null,
    val status: String,
    val notes: String? = null,
    @Json(name = "assigned_driver_username") val assignedDriverUsername: String? = null,
    @Json(name = "last_latitude") val lastLatitude: String? = null,
    @Json(name = "last_longitude") val lastLongitude: String? = null,
    @Json(name = "is_deleted") val isDeleted: Boolean = false,
    @Json(name = "deleted_at") val deletedAt: String? = null,
    @Json(name = "deleted_by_username") val deletedByUsername: String? = null,
    @Json(name = "recent_history") val recentHistory: List<LogisticsStatusHistoryDto> = emptyList(),
)
