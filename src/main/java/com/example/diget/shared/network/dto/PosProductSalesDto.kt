package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

/** 商品売上内訳 */
@JsonClass(generateAdapter = true)
data class PosProductSalesDto(
    val since: String? = null,
    val until: String? = null,
    val totals: PosProductSalesTotalsDto = PosProductSalesTotalsDto(),
    val products: List<PosProductSalesRowDto> = emptyList(),
)
