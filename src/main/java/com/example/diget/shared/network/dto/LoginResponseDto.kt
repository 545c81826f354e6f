package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ── Auth ─────────────────────────────────────────────────────────────────────

@JsonClass(generateAdapter = true)
data class LoginResponseDto(
    @Json(name = "otp_required") val otpRequired: Boolean? = null,
    @Json(name = "challenge_id") val challengeId: String? = null,
    val detail: String? = null,
    @Json(name = "otp_debug") val otpDebug: String? = null,
    val access: String? = null,
    val refresh: String? = null,
)
