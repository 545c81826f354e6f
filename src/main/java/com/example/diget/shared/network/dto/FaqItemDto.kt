/*
 * Moshi JSON model of one FAQ entry, with the sort_order key read into sortOrder.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FaqItemDto(
    val id: Int,
    val question: String,
    val answer: String,
    @Json(name = "sort_order") val sortOrder: Int,
)
