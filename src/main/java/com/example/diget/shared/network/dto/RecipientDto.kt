/*
 * Recipient decoded by Moshi; all three fields are required, and full_name maps to fullName.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipientDto(
    val id: String,
    val username: String,
    @Json(name = "full_name")
    val fullName: String,
)
