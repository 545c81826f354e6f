/*
 * Reads whether a dispatch is active; absent keys decode as inactive with a null plan.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsDispatchCurrentDto(
    val active: Boolean = false,
    val plan: LogisticsDispatchPlanDto? = null
)
