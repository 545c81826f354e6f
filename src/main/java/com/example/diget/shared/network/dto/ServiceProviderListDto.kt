/*
 * Parses a JSON list of service providers, where each missing key falls back to zero, false or an
 * empty list.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceProviderListDto(
    val count: Int = 0,
    @Json(name = "show_switcher") val showSwitcher: Boolean = false,
    val results: List<ServiceProviderDto> = emptyList(),
)
