/*
 * One product row of a point-of-sale charge response; every field has a default, so a sparse JSON
 * object still parses, with missing numbers becoming 0.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PosChargeLineItemDto(
    val id: String? = null,
    @Json(name = "product_id") val productId: String? = null,
    @Json(name = "product_name") val productName: String = "",
    val quantity: Int = 0,
    @Json(name = "unit_price_cents") val unitPriceCents: Int = 0,
    @Json(name = "line_total_cents") val lineTotalCents: Int = 0,
)
