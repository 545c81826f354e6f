/*
 * Search page whose missing keys decode as no results and count zero.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VenueSearchPageDto(
    val results: List<VenueOptionDto> = emptyList(),
    val count: Int = 0,
)
