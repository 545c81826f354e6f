/*
 * Moshi request body that carries only the text of a forum post.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForumPostRequestDto(val body: String)
