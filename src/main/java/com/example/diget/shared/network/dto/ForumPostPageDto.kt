/*
 * One page of forum posts: total count, nullable next and previous strings, and results that
 * default to empty.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForumPostPageDto(
    val count: Int,
    val next: String?,
    val previous: String?,
    val results: List<ForumPostDto> = emptyList(),
)
