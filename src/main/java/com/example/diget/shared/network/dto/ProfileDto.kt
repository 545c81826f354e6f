/*
 * Moshi model of a profile with snake_case JSON keys mapped to camelCase properties; id may be
 * absent, and missing optional text fields decode as empty strings.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileDto(
    val id: String? = null,
    val email: String,
    val username: String,
    val title: String = "",
    @Json(name = "first_name")
    val firstName: String = "",
    @Json(name = "last_name")
    val lastName: String = "",
    val gender: String = "",
    @Json(name = "contact_number_1")
    val contactNumber1: String = "",
    @Json(name = "contact_number_2")
    val contactNumber2: String = "",
    val address: AddressDto = AddressDto(),
)
