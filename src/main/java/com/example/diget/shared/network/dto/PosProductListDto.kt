/*
 * A list of POS products; missing results in the JSON parse as an empty list.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PosProductListDto(
    val results: List<PosProductDto> = emptyList(),
)
