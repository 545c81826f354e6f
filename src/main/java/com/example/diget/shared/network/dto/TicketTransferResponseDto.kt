/*
 * Moshi JSON model of a transfer result: ticket id, the to_username value, and the moved balance
 * counted in cents as a Long.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketTransferResponseDto(
    @Json(name = "ticket_id") val ticketId: String,
    @Json(name = "to_username") val toUsername: String,
    @Json(name = "moved_balance_cents") val movedBalanceCents: Long
)
