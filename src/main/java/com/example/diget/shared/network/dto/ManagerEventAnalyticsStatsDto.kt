/*
 * Moshi-parsed headline totals for manager analytics, mapping snake_case JSON keys onto Int
 * counters and cent amounts.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each counter is zero when its key is absent, and money values are whole cents held as Int rather
 * than currency units.
 */
@JsonClass(generateAdapter = true)
data class ManagerEventAnalyticsStatsDto(
    @Json(name = "ticket_sales_cents")
    val ticketSalesCents: Int = 0,
    @Json(name = "tickets_sold")
    val ticketsSold: Int = 0,
    @Json(name = "tickets_issued")
    val ticketsIssued: Int = 0,
    val attendance: Int = 0,
    @Json(name = "events_count")
    val eventsCount: Int = 0,
    @Json(name = "total_spend_ticket_wallets_cents")
    val totalSpendTicketWalletsCents: Int = 0,
    @Json(name = "total_spend_promotion_cents")
    val totalSpendPromotionCents: Int = 0,
)
