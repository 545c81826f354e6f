/*
 * Request body for creating an event, with a Moshi-generated adapter; start and end times are sent
 * as plain strings, and ticket types nest as input DTOs.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only venueId, status and ticketTypes have defaults, so every other field must be given; status
 * is "draft" unless set.
 */
@JsonClass(generateAdapter = true)
data class AdminEventCreateRequestDto(
    val title: String,
    val description: String,
    val slug: String,
    val venue: String,
    val city: String,
    val country: String,
    @Json(name = "venue_id") val venueId: String? = null,
    @Json(name = "start_at") val startAt: String,
    @Json(name = "end_at") val endAt: String,
    val status: String = "draft",
    val category: Int,
    @Json(name = "ticket_types") val ticketTypes: List<AdminTicketTypeInputDto> = emptyList()
)
