/*
 * Request body for creating a logistics package, serialized by a Moshi-generated adapter that maps
 * each snake_case JSON key to its camelCase property.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The four recipient fields are non-null and default to an empty string, while the tracking,
 * sender and pickup fields may be null.
 */
@JsonClass(generateAdapter = true)
data class LogisticsPackageCreateDto(
    @Json(name = "tracking_code") val trackingCode: String? = null,
    @Json(name = "sender_name") val senderName: String? = null,
    @Json(name = "sender_address") val senderAddress: String? = null,
    @Json(name = "recipient_name") val recipientName: String = "",
    @Json(name = "recipient_phone") val recipientPhone: String = "",
    @Json(name = "recipient_email") val recipientEmail: String = "",
    @Json(name = "recipient_address") val recipientAddress: String = "",
    @Json(name = "pickup_window_start") val pickupWindowStart: String? = null,
    @Json(name = "pickup_window_end") val pickupWindowEnd: String? = null,
    @Json(name = "pickup_notes") val pickupNotes: String? = null,
)
