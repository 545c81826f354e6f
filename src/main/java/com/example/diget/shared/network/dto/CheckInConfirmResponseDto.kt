/*
 * Ticket summary plus already_checked_in flag; the generated adapter fails if either is missing.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckInConfirmResponseDto(
    val ticket: CheckInTicketSummaryDto,
    @Json(name = "already_checked_in") val alreadyCheckedIn: Boolean
)
