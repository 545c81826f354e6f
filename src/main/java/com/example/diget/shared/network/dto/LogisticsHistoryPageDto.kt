/*
 * Moshi model of one history page; a missing results key decodes as an empty list.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsHistoryPageDto(
    val results: List<LogisticsStatusHistoryDto> = emptyList(),
)
