/*
 * Decodes one user row from JSON, mapping snake_case keys onto camelCase properties.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing first_name or last_name decodes to an empty string, and a missing profile_image_url or
 * permissions decodes to null. created_at and the other properties without defaults must be
 * present, or the generated adapter throws.
 */
@JsonClass(generateAdapter = true)
data class AdminUserLookupItemDto(
    val id: String,
    val email: String,
    val username: String,
    val role: String,
    val status: String,
    @Json(name = "first_name") val firstName: String = "",
    @Json(name = "last_name") val lastName: String = "",
    @Json(name = "profile_image_url") val profileImageUrl: String? = null,
    val permissions: StaffPermissionsDto? = null,
    @Json(name = "created_at") val createdAt: String,
)
