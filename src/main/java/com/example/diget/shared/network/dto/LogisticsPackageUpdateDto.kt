/*
 * Request body for changing a logistics package, using the same JSON keys as the create body's
 * tracking, sender and recipient fields.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable and defaults to null, so an instance can carry any subset of these
 * fields; no pickup fields are present.
 */
@JsonClass(generateAdapter = true)
data class LogisticsPackageUpdateDto(
    @Json(name = "tracking_code") val trackingCode: String? = null,
    @Json(name = "sender_name") val senderName: String? = null,
    @Json(name = "sender_address") val senderAddress: String? = null,
    @Json(name = "recipient_name") val recipientName: String? = null,
    @Json(name = "recipient_phone") val recipientPhone: String? = null,
    @Json(name = "recipient_email") val recipientEmail: String? = null,
    @Json(name = "recipient_address") val recipientAddress: String? = null,
)
