/*
 * Moshi model of one page of staff activity items; absent fields default to count 0, page 1 and
 * page size 50.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StaffActivityPageDto(
    val count: Int = 0,
    val page: Int = 1,
    @Json(name = "page_size") val pageSize: Int = 50,
    val results: List<StaffActivityItemDto> = emptyList(),
)
