/*
 * Describes one wallet transaction decoded by Moshi, with its amount in cents, a preformatted
 * display string and the wallet balance left after it.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing description or reference decodes to an empty string; createdAt stays as the raw JSON
 * string, unparsed.
 */
@JsonClass(generateAdapter = true)
data class WalletTransactionDto(
    val id: String,
    @Json(name = "tx_type") val type: String,
    @Json(name = "amount_cents") val amountCents: Long,
    @Json(name = "display_amount") val displayAmount: String,
    val description: String = "",
    val reference: String = "",
    @Json(name = "pos_charge_token") val posChargeToken: String? = null,
    @Json(name = "pos_charge_status") val posChargeStatus: String? = null,
    @Json(name = "wallet_kind") val walletKind: String,
    @Json(name = "balance_after_cents") val balanceAfterCents: Long,
    @Json(name = "event_id") val eventId: String? = null,
    @Json(name = "created_at") val createdAt: String,
)
