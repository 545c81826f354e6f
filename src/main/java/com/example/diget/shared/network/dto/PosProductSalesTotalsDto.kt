/*
 * Sales breakdown totals, including the count of paid charges; all fields default to zero, which
 * lets PosProductSalesDto build an empty one when totals is absent.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PosProductSalesTotalsDto(
    @Json(name = "line_count")
    val lineCount: Int = 0,
    @Json(name = "units_sold")
    val unitsSold: Int = 0,
    @Json(name = "revenue_cents")
    val revenueCents: Long = 0L,
    @Json(name = "paid_charges")
    val paidCharges: Int = 0,
)
