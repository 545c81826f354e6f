/*
 * Moshi page of shipments; missing results parse as an empty list.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsShipmentsPageDto(
    val results: List<LogisticsPackageDto> = emptyList(),
)
