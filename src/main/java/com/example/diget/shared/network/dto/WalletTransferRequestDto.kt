/*
 * Request body for a wallet transfer, serialized by Moshi with a destination wallet token and an
 * Int amount in cents.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletTransferRequestDto(
    @Json(name = "dest_wallet_token") val destinationToken: String,
    @Json(name = "amount_cents") val amountCents: Int,
)
