/*
 * Immutable snapshot of the event detail screen: load status and error, the fetched event, ticket
 * choice and quantity, action progress, a pending message and a cart-navigation flag.
 */
package com.example.diget.client.ui.eventdetail

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.EventDetailDto

data class EventDetailUiState(
    val isLoading: Boolean = true,
    val error: AppError? = null,
    val event: EventDetailDto? = null,
    val selectedTicketTypeId: Int? = null,
    val quantity: Int = 1,
    val isActionInProgress: Boolean = false,
    val message: String? = null,
    val navigateToCart: Boolean = false,
)
