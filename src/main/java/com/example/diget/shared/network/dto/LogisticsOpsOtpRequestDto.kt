/*
 * Moshi model naming a purpose with a free-form payload map that defaults to empty.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsOpsOtpRequestDto(
    val purpose: String,
    val payload: Map<String, Any?> = emptyMap(),
)
