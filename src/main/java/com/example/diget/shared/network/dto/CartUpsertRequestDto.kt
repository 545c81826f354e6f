/*
 * Request body carrying a ticket type id and quantity, both required and serialized under
 * snake_case keys.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartUpsertRequestDto(
    @Json(name = "ticket_type_id") val ticketTypeId: Int,
    val quantity: Int,
)
