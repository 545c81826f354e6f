/*
 * Moshi-parsed root of manager event analytics, grouping event options, totals, daily series and
 * recent transactions under snake_case keys.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field has a default, so an empty JSON object parses, and selected_event_id falls back to
 * "all".
 */
@JsonClass(generateAdapter = true)
data class ManagerEventAnalyticsDto(
    @Json(name = "selected_event_id")
    val selectedEventId: String = "all",
    val events: List<ManagerEventAnalyticsOptionDto> = emptyList(),
    val stats: ManagerEventAnalyticsStatsDto = ManagerEventAnalyticsStatsDto(),
    val series: ManagerEventAnalyticsSeriesDto = ManagerEventAnalyticsSeriesDto(),
    @Json(name = "recent_transactions")
    val recentTransactions: List<ManagerRecentTransactionDto> = emptyList(),
)
