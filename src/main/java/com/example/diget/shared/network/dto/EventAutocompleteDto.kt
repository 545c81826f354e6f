/*
 * Moshi model of one event autocomplete suggestion.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is required, and start_at stays an unparsed string.
 */
@JsonClass(generateAdapter = true)
data class EventAutocompleteDto(
    val id: String,
    val title: String,
    val slug: String,
    val city: String,
    @Json(name = "start_at") val startAt: String,
)
