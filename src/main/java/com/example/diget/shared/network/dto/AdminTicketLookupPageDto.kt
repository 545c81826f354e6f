/*
 * Wraps a count with one list of lookup items, and a missing results key parses as an empty list.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdminTicketLookupPageDto(
    val count: Int,
    val results: List<AdminTicketLookupItemDto> = emptyList()
)
