/*
 * Access and refresh token strings decoded by Moshi; both must be present.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenPairDto(
    val access: String,
    val refresh: String,
)
