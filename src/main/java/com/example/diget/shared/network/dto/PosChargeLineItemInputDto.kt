/*
 * One product line for a POS charge: the product id, a quantity and an optional unit price in
 * cents that stays null when absent.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PosChargeLineItemInputDto(
    @Json(name = "product_id")
    val productId: String,
    val quantity: Int,
    @Json(name = "unit_price_cents")
    val unitPriceCents: Int? = null,
)
