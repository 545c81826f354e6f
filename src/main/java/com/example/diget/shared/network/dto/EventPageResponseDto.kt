/*
 * One page of event items, with a total count and nullable next and previous references.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventPageResponseDto(
    val count: Int,
    val next: String?,
    val previous: String?,
    val results: List<EventListItemDto>
)
