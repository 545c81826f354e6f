/*
 * One product's row in a sales breakdown; absent keys read as zero, an empty name or a null id,
 * and revenue is Long cents.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PosProductSalesRowDto(
    @Json(name = "product_id")
    val productId: String? = null,
    @Json(name = "product_name")
    val productName: String = "",
    @Json(name = "units_sold")
    val unitsSold: Int = 0,
    @Json(name = "revenue_cents")
    val revenueCents: Long = 0L,
    @Json(name = "line_count")
    val lineCount: Int = 0,
)
