/*
 * Ticket view shared by both check-in response types: six required strings and nullable
 * checked_in_at and ticket_image_url, with snake_case keys mapped by Json annotations.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * checkedInAt stays unparsed text.
 */
@JsonClass(generateAdapter = true)
data class CheckInTicketSummaryDto(
    val id: String,
    val status: String,
    @Json(name = "event_id") val eventId: String,
    @Json(name = "event_title") val eventTitle: String,
    @Json(name = "ticket_type_name") val ticketTypeName: String,
    @Json(name = "owner_email") val ownerEmail: String,
    @Json(name = "checked_in_at") val checkedInAt: String? = null,
    @Json(name = "ticket_image_url") val ticketImageUrl: String? = null
)
