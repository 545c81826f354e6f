/*
 * Moshi JSON model for one ticket in a list response, mapping snake_case keys onto camelCase
 * properties and carrying event, ticket type, order and optional wallet and image data.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With the generated adapter, keys absent from the JSON take the defaults: availableToMe true,
 * wallets disabled, and barcode, wallet and image URLs null; absent keys for the other fields make
 * parsing fail.
 */
@JsonClass(generateAdapter = true)
data class TicketListItemDto(
    val id: String,
    val status: String,
    @Json(name = "event_id") val eventId: String,
    @Json(name = "event_title") val eventTitle: String,
    @Json(name = "event_slug") val eventSlug: String,
    @Json(name = "ticket_type_id") val ticketTypeId: Int,
    @Json(name = "ticket_type_name") val ticketTypeName: String,
    @Json(name = "order_id") val orderId: String,
    @Json(name = "created_at") val createdAt: String,
    val barcode: String? = null,
    @Json(name = "available_to_me") val availableToMe: Boolean = true,
    @Json(name = "ticket_wallets_enabled") val ticketWalletsEnabled: Boolean = false,
    @Json(name = "ticket_wallet") val ticketWallet: WalletDto? = null,
    @Json(name = "ticket_image_url") val ticketImageUrl: String? = null,
    @Json(name = "event_image_url") val eventImageUrl: String? = null
)
