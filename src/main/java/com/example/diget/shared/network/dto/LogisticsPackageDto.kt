/*
 * Holds the JSON shape of one logistics package as Moshi reads and writes it, mapping snake_case
 * keys onto Kotlin properties. Only id, tracking code and status have no default, so a payload
 * missing any of them fails to decode. Every other key may be absent and then falls back to null,
 * false or an empty list. Coordinates and timestamps stay as strings, so any parsing happens
 * wherever the data is used.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi uses a generated adapter that honours these defaults, but an
 * explicit JSON null for a non-null field such as isDeleted or allowedActions fails decoding
 * instead of taking the default.
 */
@JsonClass(generateAdapter = true)
data class LogisticsPackageDto(
    val id: String,
    @Json(name = "tracking_code") val trackingCode: String,
    val status: String,
    @Json(name = "sender_name") val senderName: String? = null,
    @Json(name = "sender_phone") val senderPhone: String? = null,
    @Json(name = "sender_email") val senderEmail: String? = null,
    @Json(name = "sender_address") val senderAddress: String? = null,
    @Json(name = "recipient_name") val recipientName: String? = null,
    @Json(name = "recipient_phone") val recipientPhone: String? = null,
    @Json(name = "recipient_email") val recipientEmail: String? = null,
    @Json(name = "recipient_address") val recipientAddress: String? = null,
    @Json(name = "assigned_driver_username") val assignedDriverUsername: String? = null,
    @Json(name = "allowed_actions") val allowedActions: List<String> = emptyList(),
    @Json(name = "portal_token") val portalToken: String? = null,
    @Json(name = "current_latitude") val currentLatitude: String? = null,
    @Json(name = "current_longitude") val currentLongitude: String? = null,
    @Json(name = "client_gps_tracking_enabled") val clientGpsTrackingEnabled: Boolean? = null,
    @Json(name = "pickup_requested_at") val pickupRequestedAt: String? = null,
    @Json(name = "pickup_window_start") val pickupWindowStart: String? = null,
    @Json(name = "pickup_window_end") val pickupWindowEnd: String? = null,
    @Json(name = "pickup_confirmed_at") val pickupConfirmedAt: String? = null,
    @Json(name = "pickup_notes") val pickupNotes: String? = null,
    @Json(name = "is_deleted") val isDeleted: Boolean = false,
    @Json(name = "deleted_at") val deletedAt: String? = null,
    @Json(name = "deleted_by_username") val deletedByUsername: String? = null,
    @Json(name = "delivery_otp_verified") val deliveryOtpVerified: Boolean = false,
    @Json(name = "recent_history") val recentHistory: List<LogisticsStatusHistoryDto> = emptyList(),
    val history: List<LogisticsStatusHistoryDto> = emptyList(),
    @Json(name = "location_trail") val locationTrail: List<LogisticsLocationPointDto> = emptyList(),
)
