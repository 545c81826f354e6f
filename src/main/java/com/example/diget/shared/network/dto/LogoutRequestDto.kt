/*
 * Logout request body whose single refresh value has no default and must be given.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogoutRequestDto(
    val refresh: String,
)
