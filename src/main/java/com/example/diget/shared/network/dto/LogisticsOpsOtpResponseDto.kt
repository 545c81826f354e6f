/*
 * Moshi model of a challenge reply with every field optional.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing otp_required decodes as true, so a reply without the flag still reads as requiring a
 * code.
 */
@JsonClass(generateAdapter = true)
data class LogisticsOpsOtpResponseDto(
    @Json(name = "otp_required") val otpRequired: Boolean = true,
    @Json(name = "challenge_id") val challengeId: String? = null,
    val detail: String? = null,
    @Json(name = "otp_debug") val otpDebug: String? = null,
)
