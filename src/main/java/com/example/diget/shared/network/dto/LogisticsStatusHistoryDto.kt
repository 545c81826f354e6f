/*
 * Holds one status change read via Moshi, mapping snake_case JSON keys to camelCase properties.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field defaults to null, so entries lacking any key still decode.
 */
@JsonClass(generateAdapter = true)
data class LogisticsStatusHistoryDto(
    val id: String? = null,
    val action: String? = null,
    @Json(name = "from_status") val fromStatus: String? = null,
    @Json(name = "to_status") val toStatus: String? = null,
    val note: String? = null,
    @Json(name = "actor_username") val actorUsername: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
)
