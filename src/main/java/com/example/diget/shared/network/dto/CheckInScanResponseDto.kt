/*
 * Result string plus ticket summary, which is null when absent.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckInScanResponseDto(
    val result: String,
    val ticket: CheckInTicketSummaryDto? = null
)
