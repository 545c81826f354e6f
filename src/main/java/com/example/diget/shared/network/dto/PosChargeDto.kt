/*
 * Point-of-sale charge as returned by the server, parsed by a Moshi generated adapter; timestamps
 * are kept as raw strings.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Properties without defaults, such as id, token, status and qrPayload, must appear non-null in
 * the JSON or the generated adapter throws; missing optional ones fall back to null, an empty
 * string or an empty list.
 */
@JsonClass(generateAdapter = true)
data class PosChargeDto(
    val id: String,
    val token: String,
    @Json(name = "amount_cents") val amountCents: Long,
    @Json(name = "source_wallet_kind") val sourceWalletKind: String,
    @Json(name = "source_wallet_id") val sourceWalletId: String? = null,
    @Json(name = "destination_wallet_id") val destinationWalletId: String? = null,
    @Json(name = "event_id") val eventId: String? = null,
    @Json(name = "event_title") val eventTitle: String? = null,
    val reference: String = "",
    val description: String = "",
    @Json(name = "line_items") val lineItems: List<PosChargeLineItemDto> = emptyList(),
    val status: String,
    @Json(name = "expires_at") val expiresAt: String,
    @Json(name = "paid_at") val paidAt: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "created_by_name") val createdByName: String,
    @Json(name = "paid_by_name") val paidByName: String? = null,
    @Json(name = "qr_payload") val qrPayload: String,
)
