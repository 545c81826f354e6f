/*
 * Wallet record decoded by Moshi, with @Json mapping snake_case JSON keys to camelCase properties.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Missing eventId or eventTitle decode as null and a missing is_active as true; every other key is
 * required.
 */
@JsonClass(generateAdapter = true)
data class WalletDto(
    val id: String,
    @Json(name = "wallet_kind") val walletKind: String,
    @Json(name = "event_id") val eventId: String? = null,
    @Json(name = "event_title") val eventTitle: String? = null,
    @Json(name = "balance_cents") val balanceCents: Long,
    @Json(name = "display_balance") val displayBalance: String,
    val currency: String,
    @Json(name = "public_token") val publicToken: String,
    @Json(name = "is_active") val isActive: Boolean = true,
)
