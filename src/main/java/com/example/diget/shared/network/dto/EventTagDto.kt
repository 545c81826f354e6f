/*
 * Moshi JSON model of an event tag with id, name and slug.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventTagDto(
    val id: Int,
    val name: String,
    val slug: String,
)
