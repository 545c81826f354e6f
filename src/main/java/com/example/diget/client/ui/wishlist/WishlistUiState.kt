/*
 * Immutable snapshot of the wishlist screen; isLoading starts true, so the first render shows
 * loading before the initial fetch returns.
 */
package com.example.diget.client.ui.wishlist

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.WishlistItemDto

data class WishlistUiState(
    val isLoading: Boolean = true,
    val error: AppError? = null,
    val items: List<WishlistItemDto> = emptyList(),
    val isActionInProgress: Boolean = false,
    val message: String? = null,
    val navigateToCart: Boolean = false,
)
