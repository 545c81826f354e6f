/*
 * Moshi maps an admin's first and last name from snake_case JSON keys, and each defaults to an
 * empty string when omitted.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdminProfileInputDto(
    @Json(name = "first_name")
    val firstName: String = "",
    @Json(name = "last_name")
    val lastName: String = ""
)
