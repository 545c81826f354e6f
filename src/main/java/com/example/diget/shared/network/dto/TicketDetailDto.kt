/*
 * Describes one ticket as Moshi reads it, mapping snake_case JSON keys to camelCase properties and
 * nesting the barcode payload, an optional wallet and gallery image DTOs.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Keys with defaults (wallet flag false, null wallet and image URLs, empty gallery) may be missing
 * from the JSON; the generated adapter rejects any other missing key.
 */
@JsonClass(generateAdapter = true)
data class TicketDetailDto(
    val id: String,
    val status: String,
    @Json(name = "event_id") val eventId: String,
    @Json(name = "event_title") val eventTitle: String,
    @Json(name = "event_slug") val eventSlug: String,
    @Json(name = "ticket_type_id") val ticketTypeId: Int,
    @Json(name = "ticket_type_name") val ticketTypeName: String,
    @Json(name = "order_id") val orderId: String,
    @Json(name = "created_at") val createdAt: String,
    val barcode: String,
    @Json(name = "barcode_payload") val barcodePayload: TicketBarcodePayloadDto,
    @Json(name = "ticket_wallets_enabled") val ticketWalletsEnabled: Boolean = false,
    @Json(name = "ticket_wallet") val ticketWallet: WalletDto? = null,
    @Json(name = "ticket_image_url") val ticketImageUrl: String? = null,
    @Json(name = "event_image_url") val eventImageUrl: String? = null,
    @Json(name = "gallery_images") val galleryImages: List<TicketGalleryImageDto> = emptyList()
)
