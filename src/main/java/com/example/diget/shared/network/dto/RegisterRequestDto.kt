/*
 * Moshi body of three required strings, using the property names as JSON keys.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterRequestDto(
    val username: String,
    val email: String,
    val password: String,
)
