/*
 * Result of paying for an order from the wallet, decoded by a Moshi-generated adapter from
 * snake_case keys.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing payment_method reads as "wallet", and a missing wallet_balance_cents reads as null.
 */
@JsonClass(generateAdapter = true)
data class CheckoutWalletPayResponseDto(
    @Json(name = "order_id") val orderId: String,
    val status: String,
    @Json(name = "total_cents") val totalCents: Int,
    val currency: String,
    @Json(name = "payment_method") val paymentMethod: String = "wallet",
    @Json(name = "wallet_balance_cents") val walletBalanceCents: Long? = null,
)
