/*
 * Pairs a count with one page of user lookup items.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

/**
 * An absent results key decodes as an empty list.
 */
@JsonClass(generateAdapter = true)
data class AdminUserLookupPageDto(
    val count: Int,
    val results: List<AdminUserLookupItemDto> = emptyList(),
)
