/*
 * Issued count for one date; the date is required, while the count defaults to zero.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManagerDailyIssuedDto(
    val date: String,
    val count: Int = 0,
)
