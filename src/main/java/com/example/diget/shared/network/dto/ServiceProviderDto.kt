/*
 * Parses one service provider from JSON through a generated Moshi adapter; a missing is_active
 * becomes false, and a missing profile_image_url becomes null.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceProviderDto(
    val id: String,
    val name: String,
    @Json(name = "is_active") val isActive: Boolean = false,
    @Json(name = "profile_image_url") val profileImageUrl: String? = null,
)
