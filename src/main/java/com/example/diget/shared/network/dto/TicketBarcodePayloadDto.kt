/*
 * Holds snake_case ticket and event ids plus an exp Long that defaults to null when absent.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketBarcodePayloadDto(
    @Json(name = "ticket_id") val ticketId: String,
    @Json(name = "event_id") val eventId: String,
    val exp: Long? = null
)
