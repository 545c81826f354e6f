/*
 * Moshi body that pairs a token with a password; both are required strings.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetPasswordRequestDto(
    val token: String,
    val password: String,
)
