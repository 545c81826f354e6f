/*
 * Moshi body carrying a new account's email, username, password and role, with status defaulting
 * to "active" when the caller omits it.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

/**
 * Profile and permissions stay null unless supplied, and Moshi leaves null properties out of the
 * JSON unless serializeNulls is enabled.
 */
@JsonClass(generateAdapter = true)
data class AdminUserCreateRequestDto(
    val email: String,
    val username: String,
    val password: String,
    val role: String,
    val status: String = "active",
    val profile: AdminProfileInputDto? = null,
    val permissions: StaffPermissionsDto? = null,
)
