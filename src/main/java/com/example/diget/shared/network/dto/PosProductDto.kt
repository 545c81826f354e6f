/*
 * A POS product parsed from JSON, with its price held in integer cents.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Omitted fields fall back: description to empty, isActive to true, and both timestamps to null.
 */
@JsonClass(generateAdapter = true)
data class PosProductDto(
    val id: String,
    val name: String,
    val description: String = "",
    @Json(name = "unit_price_cents")
    val unitPriceCents: Int,
    @Json(name = "is_active")
    val isActive: Boolean = true,
    @Json(name = "created_at")
    val createdAt: String? = null,
    @Json(name = "updated_at")
    val updatedAt: String? = null,
)
