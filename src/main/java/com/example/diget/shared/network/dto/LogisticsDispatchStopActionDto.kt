/*
 * Names one stop by plan_id and its stop_index; both are required, while success defaults to true
 * when absent.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsDispatchStopActionDto(
    @Json(name = "plan_id") val planId: String,
    @Json(name = "stop_index") val stopIndex: Int,
    val success: Boolean = true
)
