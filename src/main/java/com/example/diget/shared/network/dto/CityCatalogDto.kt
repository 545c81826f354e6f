/*
 * City catalog entry decoded by Moshi; id and name are required, and absent country fields become
 * empty strings.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CityCatalogDto(
    val id: String,
    val name: String,
    @Json(name = "country_id") val countryId: String = "",
    @Json(name = "country_name") val countryName: String = "",
)
