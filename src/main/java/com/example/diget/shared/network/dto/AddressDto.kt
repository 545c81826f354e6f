/*
 * Moshi JSON model of an address; any field absent from the JSON decodes to an empty string, and
 * snake_case keys map to camelCase properties.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressDto(
    @Json(name = "street_address") val streetAddress: String = "",
    val city: String = "",
    @Json(name = "postal_code") val postalCode: String = "",
    val country: String = ""
)
