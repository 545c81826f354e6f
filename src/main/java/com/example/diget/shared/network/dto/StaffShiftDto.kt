/*
 * Moshi model of one staff shift, with fields read from snake_case JSON keys.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * id and clockInAt have no default, so a reply missing either fails to parse, while an absent
 * isOpen falls back to false.
 */
@JsonClass(generateAdapter = true)
data class StaffShiftDto(
    val id: String,
    val staff: String? = null,
    val event: String? = null,
    @Json(name = "event_title") val eventTitle: String? = null,
    @Json(name = "clock_in_at") val clockInAt: String,
    @Json(name = "clock_out_at") val clockOutAt: String? = null,
    @Json(name = "is_open") val isOpen: Boolean = false,
    @Json(name = "duration_seconds") val durationSeconds: Int? = null,
)
