/*
 * Parses one staff activity entry from JSON through a generated Moshi adapter.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because id, type and occurred_at have no defaults, JSON that lacks them fails to parse; missing
 * strings become empty, missing links and coordinates become null, and amount_cents is a whole
 * number of cents.
 */
@JsonClass(generateAdapter = true)
data class StaffActivityItemDto(
    val id: String,
    val type: String,
    @Json(name = "staff_id") val staffId: String? = null,
    @Json(name = "staff_name") val staffName: String = "",
    @Json(name = "occurred_at") val occurredAt: String,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val status: String = "",
    val label: String = "",
    @Json(name = "event_id") val eventId: String? = null,
    @Json(name = "event_title") val eventTitle: String? = null,
    @Json(name = "amount_cents") val amountCents: Int? = null,
)
