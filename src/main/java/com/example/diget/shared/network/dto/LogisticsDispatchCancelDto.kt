/*
 * Single-field payload carrying a plan id under the JSON key plan_id.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsDispatchCancelDto(
    @Json(name = "plan_id") val planId: String,
)
