/*
 * Holds a support contact as Moshi parses it: the submitted text fields plus id, status and a
 * created_at string.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SupportContactResponseDto(
    val id: String,
    val name: String,
    val email: String,
    val subject: String,
    val message: String,
    val status: String,
    @Json(name = "created_at")
    val createdAt: String
)
