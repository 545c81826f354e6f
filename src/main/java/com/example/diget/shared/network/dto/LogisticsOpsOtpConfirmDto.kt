/*
 * Moshi model pairing a code with its challenge_id and purpose; none has a default, so all three
 * must be present when decoding.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsOpsOtpConfirmDto(
    @Json(name = "challenge_id") val challengeId: String,
    val code: String,
    val purpose: String,
)
