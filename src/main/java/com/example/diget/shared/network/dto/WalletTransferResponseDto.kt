/*
 * Holds the JSON result of a wallet transfer, decoded by a Moshi-generated adapter.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Any key missing from the JSON leaves its field null, or leaves transactions as an empty list.
 */
@JsonClass(generateAdapter = true)
data class WalletTransferResponseDto(
    @Json(name = "amount_cents") val amountCents: Long? = null,
    @Json(name = "destination_wallet_kind") val destinationWalletKind: String? = null,
    @Json(name = "event_id") val eventId: String? = null,
    @Json(name = "event_title") val eventTitle: String? = null,
    val transactions: List<WalletTransactionDto> = emptyList(),
)
