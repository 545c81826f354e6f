/*
 * Holds one event image parsed from JSON by a Moshi-generated adapter; snake_case keys map to
 * camelCase properties.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventImageDto(
    val id: Int,
    @param:Json(name = "image_type") val imageType: String,
    val url: String,
    @param:Json(name = "alt_text") val altText: String? = null,
    @param:Json(name = "sort_order") val sortOrder: Int? = null
)
