/*
 * Holds one event entry of a list as Moshi parses it from JSON, with nested category, tag and
 * image DTOs.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing or null id, title, slug, venue, city, country, startAt or status makes the adapter
 * throw; ticketWalletsEnabled defaults to false.
 */
@JsonClass(generateAdapter = true)
data class EventListItemDto(
    val id: String,
    val title: String,
    val slug: String,
    val venue: String,
    val city: String,
    val country: String,
    @param:Json(name = "start_at") val startAt: String,
    @param:Json(name = "end_at") val endAt: String? = null,
    val status: String,
    @param:Json(name = "ticket_wallets_enabled") val ticketWalletsEnabled: Boolean = false,
    @param:Json(name = "ticket_wallets_activated_at") val ticketWalletsActivatedAt: String? = null,
    val category: CategoryDto? = null,
    val tags: List<EventTagDto>? = null,
    val images: List<EventImageDto>? = null,
    @param:Json(name = "thumbnail_url") val thumbnailUrl: String? = null,
    @param:Json(name = "min_price_cents") val minPriceCents: Int? = null
)
