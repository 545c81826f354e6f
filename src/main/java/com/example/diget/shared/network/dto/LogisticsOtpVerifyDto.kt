/*
 * Moshi model that can carry a code under either key, code or otp, with both optional.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsOtpVerifyDto(
    val code: String? = null,
    val otp: String? = null,
)
