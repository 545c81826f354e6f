/*
 * Moshi JSON body for writing a product; the price is whole cents as an Int, the description
 * defaults to empty and the active flag to true.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PosProductWriteDto(
    val name: String,
    val description: String = "",
    @Json(name = "unit_price_cents")
    val unitPriceCents: Int,
    @Json(name = "is_active")
    val isActive: Boolean = true,
)
