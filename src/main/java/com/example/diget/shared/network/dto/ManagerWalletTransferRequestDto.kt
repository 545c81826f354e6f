/*
 * Holds the JSON body for a transfer: a destination wallet token, a whole amount in cents, and
 * optional coordinates.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManagerWalletTransferRequestDto(
    @Json(name = "dest_wallet_token") val destinationToken: String,
    @Json(name = "amount_cents") val amountCents: Int,
    val latitude: Double? = null,
    val longitude: Double? = null,
)
