/*
 * Moshi maps one ticket lookup result from snake_case JSON into a flat record that joins ticket,
 * event, ticket type, order and owner fields. Only checkedInAt and ticketImageUrl are nullable and
 * default to null. Every other field is required, so parsing fails when one is missing. Timestamps
 * stay as raw strings.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdminTicketLookupItemDto(
    val id: String,
    val status: String,
    val barcode: String,
    @Json(name = "event_id")
    val eventId: String,
    @Json(name = "event_title")
    val eventTitle: String,
    @Json(name = "event_slug")
    val eventSlug: String,
    @Json(name = "ticket_type_id")
    val ticketTypeId: Int,
    @Json(name = "ticket_type_name")
    val ticketTypeName: String,
    @Json(name = "order_id")
    val orderId: String,
    @Json(name = "owner_user_id")
    val ownerUserId: String,
    @Json(name = "owner_email")
    val ownerEmail: String,
    @Json(name = "owner_username")
    val ownerUsername: String,
    @Json(name = "checked_in_at")
    val checkedInAt: String? = null,
    @Json(name = "created_at")
    val createdAt: String,
    @Json(name = "ticket_image_url")
    val ticketImageUrl: String? = null
)
