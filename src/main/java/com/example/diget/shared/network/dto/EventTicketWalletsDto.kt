/*
 * Moshi JSON model of an event's ticket-wallet summary, mapping snake_case keys to camelCase
 * fields; the total balance is a Long count of cents, and an absent wallets key falls back to an
 * empty list.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventTicketWalletsDto(
    @Json(name = "event_id")
    val eventId: String,
    @Json(name = "event_title")
    val eventTitle: String,
    @Json(name = "ticket_wallets_enabled")
    val enabled: Boolean,
    @Json(name = "total_balance_cents")
    val totalBalanceCents: Long,
    val wallets: List<TicketWalletBalanceDto> = emptyList(),
)
