/*
 * Holds the orders screen state; the defaults describe a first load in progress with no error and
 * no orders.
 */
package com.example.diget.client.ui.orders

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.MeOrderListItemDto

data class OrdersUiState(
    val isLoading: Boolean = true,
    val error: AppError? = null,
    val orders: List<MeOrderListItemDto> = emptyList()
)
