/*
 * Holds one event's full detail as decoded from a JSON response: venue, schedule, age rules,
 * ticket wallet settings, media and ticket types. Timestamps such as startAt stay raw strings, so
 * any date parsing happens where the values are read.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventDetailDto(
    val id: String,
    val title: String,
    val slug: String,
    val venue: String,
    val city: String,
    val country: String,
    @Json(name = "venue_id")
    val venueId: String? = null,
    @Json(name = "start_at")
    val startAt: String,
    @Json(name = "end_at")
    val endAt: String? = null,
    val status: String,
    @Json(name = "age_restriction")
    val ageRestriction: String? = null,
    @Json(name = "age_restriction_label")
    val ageRestrictionLabel: String? = null,
    @Json(name = "ticket_wallets_enabled")
    val ticketWalletsEnabled: Boolean = false,
    @Json(name = "ticket_wallets_activated_at")
    val ticketWalletsActivatedAt: String? = null,
    val category: CategoryDto? = null,
    val tags: List<EventTagDto>? = null,
    @Json(name = "thumbnail_url")
    val thumbnailUrl: String? = null,
    val description: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val images: List<EventImageDto>? = null,
    @Json(name = "venue_images")
    val venueImages: List<VenueImageDto>? = null,
    @Json(name = "ticket_types")
    val ticketTypes: List<TicketTypeDto>? = null,
    @Json(name = "created_at")
    val createdAt: String? = null,
    @Json(name = "updated_at")
    val updatedAt: String? = null
)
