/*
 * Moshi model of a category section that groups event list items.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing sort_order becomes 0, and a missing events key becomes an empty list.
 */
@JsonClass(generateAdapter = true)
data class DiscoverCategorySectionDto(
    val id: Int,
    val name: String,
    val slug: String,
    @Json(name = "sort_order") val sortOrder: Int = 0,
    val events: List<EventListItemDto> = emptyList(),
)
