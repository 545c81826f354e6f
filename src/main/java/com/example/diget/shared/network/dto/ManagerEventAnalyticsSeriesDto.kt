/*
 * Moshi-parsed chart data for the analytics payload: per-day sales and issued-ticket lists plus
 * attendance, read from snake_case keys.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Missing keys give empty lists and a default attendance object, so a partial series still parses.
 */
@JsonClass(generateAdapter = true)
data class ManagerEventAnalyticsSeriesDto(
    @Json(name = "ticket_sales_daily")
    val ticketSalesDaily: List<ManagerDailySalesDto> = emptyList(),
    @Json(name = "tickets_issued_daily")
    val ticketsIssuedDaily: List<ManagerDailyIssuedDto> = emptyList(),
    val attendance: ManagerAttendanceDto = ManagerAttendanceDto(),
)
