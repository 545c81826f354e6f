/*
 * Models a wallet top-up decoded by Moshi, mapping snake_case JSON keys onto Kotlin properties.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The amount is in whole cents; the three nullable fields become null when their keys are absent.
 */
@JsonClass(generateAdapter = true)
data class WalletTopupDto(
    val id: String,
    @Json(name = "target_wallet_kind") val targetWalletKind: String,
    @Json(name = "event_id") val eventId: String? = null,
    @Json(name = "amount_cents") val amountCents: Long,
    val status: String,
    @Json(name = "checkout_url") val checkoutUrl: String? = null,
    @Json(name = "payment_transaction_id") val paymentTransactionId: String? = null,
)
