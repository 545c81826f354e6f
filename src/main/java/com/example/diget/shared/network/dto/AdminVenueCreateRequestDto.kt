/*
 * Body for creating a venue: a required name plus optional location fields.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * country_id and city_id default to null and may be left out, while the free-text city and country
 * default to empty strings and are always written.
 */
@JsonClass(generateAdapter = true)
data class AdminVenueCreateRequestDto(
    val name: String,
    @Json(name = "country_id") val countryId: String? = null,
    @Json(name = "city_id") val cityId: String? = null,
    val city: String = "",
    val country: String = "",
)
