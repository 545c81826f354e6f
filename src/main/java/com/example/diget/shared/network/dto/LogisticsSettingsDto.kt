/*
 * Moshi model of logistics settings: the client GPS tracking flag, the default sender name and
 * address, and whether each sender field is required.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Absent keys read as false or empty strings.
 */
@JsonClass(generateAdapter = true)
data class LogisticsSettingsDto(
    @Json(name = "client_gps_tracking_enabled") val clientGpsTrackingEnabled: Boolean = false,
    @Json(name = "default_sender_name") val defaultSenderName: String = "",
    @Json(name = "default_sender_address") val defaultSenderAddress: String = "",
    @Json(name = "sender_name_required") val senderNameRequired: Boolean = false,
    @Json(name = "sender_address_required") val senderAddressRequired: Boolean = false,
)
