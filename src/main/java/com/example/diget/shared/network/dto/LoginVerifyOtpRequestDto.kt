/*
 * Request body pairing a challenge ID with a code, written as JSON by a Moshi-generated adapter.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginVerifyOtpRequestDto(
    @Json(name = "challenge_id") val challengeId: String,
    val code: String,
)
