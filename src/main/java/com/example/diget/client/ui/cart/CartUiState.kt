/*
 * Immutable snapshot of the cart screen: it starts in the loading state with an empty cart priced
 * in cents.
 */
package com.example.diget.client.ui.cart

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.CartItemDto

data class CartUiState(
    val isLoading: Boolean = true,
    val error: AppError? = null,
    val items: List<CartItemDto> = emptyList(),
    val itemCount: Int = 0,
    val totalCents: Int = 0,
    val currency: String = "ZAR",
    val isUpdating: Boolean = false,
    val message: String? = null,
)
