/*
 * Describes one recent transaction entry, mapping snake_case JSON keys to camelCase properties.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing order_id becomes null, total_cents becomes 0, and counterparty or description becomes
 * an empty string.
 */
@JsonClass(generateAdapter = true)
data class ManagerRecentTransactionDto(
    @Json(name = "order_id") val orderId: String? = null,
    val direction: String,
    @Json(name = "created_at") val createdAt: String,
    @Json(name = "total_cents") val totalCents: Int = 0,
    val counterparty: String = "",
    val description: String = "",
)
