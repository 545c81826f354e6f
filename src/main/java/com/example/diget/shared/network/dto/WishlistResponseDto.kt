/*
 * Wraps the wishlist entries that arrive as the JSON items array.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WishlistResponseDto(
    val items: List<WishlistItemDto>,
)
