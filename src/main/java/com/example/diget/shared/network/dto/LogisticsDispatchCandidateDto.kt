/*
 * Maps one dispatch candidate's snake_case JSON keys onto Kotlin properties through Moshi.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only id is required; every other field becomes null when its key is missing.
 */
@JsonClass(generateAdapter = true)
data class LogisticsDispatchCandidateDto(
    val id: String,
    @Json(name = "tracking_code") val trackingCode: String? = null,
    val status: String? = null,
    @Json(name = "recipient_name") val recipientName: String? = null,
    @Json(name = "recipient_address") val recipientAddress: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null
)
