package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The backend's `{ "detail": ... }` responses. */
@JsonClass(generateAdapter = true)
data class LogisticsDetailMessageDto(
    val detail: String? = null,
    @Json(name = "otp_debug") val otpDebug: String? = null,
    val ended: Int? = null,
    val id: String? = null,
    val ok: Boolean? = null,
)
