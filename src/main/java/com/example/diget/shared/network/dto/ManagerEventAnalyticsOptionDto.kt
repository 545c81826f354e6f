/*
 * Moshi-parsed event choice where id, title and start_at have no defaults, so each must appear in
 * the JSON.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManagerEventAnalyticsOptionDto(
    val id: String,
    val title: String,
    @Json(name = "start_at")
    val startAt: String,
)
