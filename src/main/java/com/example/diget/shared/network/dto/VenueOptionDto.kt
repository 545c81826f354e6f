/*
 * Venue choice decoded by a generated Moshi adapter.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

/**
 * Only id and name are required; absent keys get empty defaults.
 */
@JsonClass(generateAdapter = true)
data class VenueOptionDto(
    val id: String,
    val name: String,
    val city: String = "",
    val country: String = "",
    val label: String = "",
    val images: List<VenueImageDto> = emptyList(),
)
