/*
 * Serializes fcm_token with a platform that defaults to "android" when the caller omits it.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceTokenRequestDto(
    @Json(name = "fcm_token")
    val fcmToken: String,
    val platform: String = "android",
)
