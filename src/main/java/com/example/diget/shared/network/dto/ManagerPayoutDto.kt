/*
 * Describes one payout read from JSON, with the amount in integer cents and created_at kept as an
 * unparsed string.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManagerPayoutDto(
    val id: String,
    @Json(name = "amount_cents") val amountCents: Int,
    val status: String,
    val mode: String,
    @Json(name = "created_at") val createdAt: String,
)
