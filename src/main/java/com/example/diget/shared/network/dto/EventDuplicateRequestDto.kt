/*
 * Request body for duplicating an event, encoded to JSON by Moshi.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Built without an argument, it sends include_ticket_configs as false.
 */
@JsonClass(generateAdapter = true)
data class EventDuplicateRequestDto(
    @Json(name = "include_ticket_configs")
    val includeTicketConfigs: Boolean = false
)
