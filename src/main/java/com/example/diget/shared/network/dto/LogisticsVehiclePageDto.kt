/*
 * Holds one Moshi-decoded page of vehicles, where missing fields decode as zero, null links or an
 * empty list.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsVehiclePageDto(
    val count: Int = 0,
    val next: String? = null,
    val previous: String? = null,
    val results: List<LogisticsVehicleDto> = emptyList(),
)
