/*
 * Moshi JSON body for a ticket transfer, sending the recipient under the to_user key.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketTransferRequestDto(
    @Json(name = "to_user") val toUser: String
)
