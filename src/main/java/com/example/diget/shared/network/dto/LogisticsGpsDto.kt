package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

/**
 * Coordinates are strings here, unlike the Double values on stops.
 */
@JsonClass(generateAdapter = true)
data class LogisticsGpsDto(
    val latitude: String,
    val longitude: String,
    val note: String? = null,
)
