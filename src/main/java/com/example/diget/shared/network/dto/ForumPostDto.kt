package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ── Forum ─────────────────────────────────────────────────────────────────────

@JsonClass(generateAdapter = true)
data class ForumPostDto(
    val id: String,
    val body: String,
    @Json(name = "author_username") val authorUsername: String,
    @Json(name = "created_at") val createdAt: String,
    @Json(name = "updated_at") val updatedAt: String,
)
