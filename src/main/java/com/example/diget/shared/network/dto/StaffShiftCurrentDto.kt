/*
 * Moshi model of the current-shift reply, holding a nested shift plus flat shift fields, all
 * nullable and null when absent.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StaffShiftCurrentDto(
    val shift: StaffShiftDto? = null,
    val id: String? = null,
    @Json(name = "clock_in_at") val clockInAt: String? = null,
    @Json(name = "is_open") val isOpen: Boolean? = null,
    @Json(name = "event_title") val eventTitle: String? = null,
)
