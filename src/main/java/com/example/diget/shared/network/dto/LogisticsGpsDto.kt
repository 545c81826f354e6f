package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

/**
 * Coordinates are strings here, unlike the Double values on stops. Without them the body is {}.
 */
@JsonClass(generateAdapter = true)
data class LogisticsGpsDto(
    val latitude: String? = null,
    val longitude: String? = null,
    val note: String? = null,
)
