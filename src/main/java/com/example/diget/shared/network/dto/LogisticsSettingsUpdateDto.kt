/*
 * Moshi model for a partial settings update, with every settings field nullable.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Fields default to null, and Moshi skips nulls when writing unless serializeNulls is on, leaving
 * unset fields out.
 */
@JsonClass(generateAdapter = true)
data class LogisticsSettingsUpdateDto(
    @Json(name = "client_gps_tracking_enabled") val clientGpsTrackingEnabled: Boolean? = null,
    @Json(name = "default_sender_name") val defaultSenderName: String? = null,
    @Json(name = "default_sender_address") val defaultSenderAddress: String? = null,
    @Json(name = "sender_name_required") val senderNameRequired: Boolean? = null,
    @Json(name = "sender_address_required") val senderAddressRequired: Boolean? = null,
)
