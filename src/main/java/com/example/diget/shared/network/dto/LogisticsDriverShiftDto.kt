/*
 * Reports shift state; an empty JSON object decodes as inactive with no session.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsDriverShiftDto(
    val active: Boolean = false,
    val session: LogisticsDriverSessionDto? = null,
)
