/*
 * Moshi JSON model for one gallery image; a missing source or label becomes an empty string.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketGalleryImageDto(
    val url: String,
    val source: String = "",
    val label: String = ""
)
