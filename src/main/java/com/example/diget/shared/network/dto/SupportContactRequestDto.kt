/*
 * Holds the four string fields of a support contact request for Moshi.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SupportContactRequestDto(
    val name: String,
    val email: String,
    val subject: String,
    val message: String
)
