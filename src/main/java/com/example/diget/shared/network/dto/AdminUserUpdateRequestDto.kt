/*
 * Partial-update body whose properties are all nullable and default to null.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

/**
 * With Moshi's default writer, null properties are omitted, so only the fields that were set
 * appear in the JSON.
 */
@JsonClass(generateAdapter = true)
data class AdminUserUpdateRequestDto(
    val username: String? = null,
    val role: String? = null,
    val status: String? = null,
    val password: String? = null,
    val profile: AdminProfileInputDto? = null,
    val permissions: StaffPermissionsDto? = null,
)
