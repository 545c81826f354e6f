/*
 * Partial profile update body: every field defaults to null, and Moshi by default omits null
 * fields, so only the values a caller sets reach the JSON.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileUpdateRequestDto(
    val title: String? = null,
    @Json(name = "first_name")
    val firstName: String? = null,
    @Json(name = "last_name")
    val lastName: String? = null,
    val gender: String? = null,
    @Json(name = "contact_number_1")
    val contactNumber1: String? = null,
    @Json(name = "contact_number_2")
    val contactNumber2: String? = null,
    val address: AddressDto? = null,
)
