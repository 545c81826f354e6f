/*
 * Shapes the JSON for starting a dispatch: a list of stop strings and an optional origin_depot_id.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsDispatchStartDto(
    val stops: List<String> = emptyList(),
    @Json(name = "origin_depot_id") val originDepotId: String? = null
)
