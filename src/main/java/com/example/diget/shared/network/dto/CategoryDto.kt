/*
 * Parses a category's id, name and slug; sortOrder is optional and stays null when absent.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryDto(
    val id: Int,
    val name: String,
    val slug: String,
    @Json(name = "sort_order") val sortOrder: Int? = null,
)
