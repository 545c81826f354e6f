/*
 * A client's ticket wallet decoded by Moshi. Every field is required and non-null, and the balance
 * is a Long count of cents.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketWalletBalanceDto(
    val id: String,
    @Json(name = "client_username") val clientUsername: String,
    @Json(name = "client_email") val clientEmail: String,
    @Json(name = "balance_cents") val balanceCents: Long,
    @Json(name = "is_active") val isActive: Boolean,
)
