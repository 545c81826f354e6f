/*
 * Request body for a partial event update: every field is nullable and defaults to null, so a
 * caller sets only the values it means to change.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Unlike the create request, this one also carries ageRestriction and lists of integer ids for the
 * ticket types and images to delete, next to any ticketTypes to send.
 */
@JsonClass(generateAdapter = true)
data class AdminEventUpdateRequestDto(
    val title: String? = null,
    val description: String? = null,
    val slug: String? = null,
    val venue: String? = null,
    val city: String? = null,
    val country: String? = null,
    @Json(name = "venue_id") val venueId: String? = null,
    @Json(name = "start_at") val startAt: String? = null,
    @Json(name = "end_at") val endAt: String? = null,
    val status: String? = null,
    val category: Int? = null,
    @Json(name = "age_restriction") val ageRestriction: String? = null,
    @Json(name = "ticket_types") val ticketTypes: List<AdminTicketTypeInputDto>? = null,
    @Json(name = "delete_ticket_type_ids") val deleteTicketTypeIds: List<Int>? = null,
    @Json(name = "delete_image_ids") val deleteImageIds: List<Int>? = null
)
