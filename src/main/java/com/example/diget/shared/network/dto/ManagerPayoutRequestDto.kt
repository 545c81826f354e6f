/*
 * Request body carrying only the payout amount, written as amount_cents in integer cents.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManagerPayoutRequestDto(
    @Json(name = "amount_cents") val amountCents: Int,
)
