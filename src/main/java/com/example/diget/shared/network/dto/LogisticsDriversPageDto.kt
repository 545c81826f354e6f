/*
 * Wraps a list of drivers; a missing results key yields an empty list.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsDriversPageDto(
    val results: List<LogisticsDriverDto> = emptyList(),
)
