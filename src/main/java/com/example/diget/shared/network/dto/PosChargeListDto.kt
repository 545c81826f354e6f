/*
 * One page of POS charges with count, page and page size; a missing results array parses as an
 * empty list.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PosChargeListDto(
    val count: Int,
    val page: Int,
    @Json(name = "page_size")
    val pageSize: Int,
    val results: List<PosChargeDto> = emptyList(),
)
