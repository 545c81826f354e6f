/*
 * Holds one dispatch stop decoded by Moshi, mapping snake_case JSON keys onto Kotlin properties.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field defaults to null, so an absent key decodes as null rather than failing; coordinates
 * arrive as Double.
 */
@JsonClass(generateAdapter = true)
data class LogisticsDispatchStopDto(
    @Json(name = "package_id") val packageId: String? = null,
    @Json(name = "tracking_code") val trackingCode: String? = null,
    val label: String? = null,
    @Json(name = "recipient_name") val recipientName: String? = null,
    @Json(name = "recipient_address") val recipientAddress: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val status: String? = null,
    @Json(name = "completed_at") val completedAt: String? = null,
)
