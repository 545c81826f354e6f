/*
 * Holds one ticket screen snapshot; it starts loading, with no ticket and no error.
 */
package com.example.diget.client.ui.tickets

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.TicketDetailDto

data class TicketDetailUiState(
    val isLoading: Boolean = true,
    val error: AppError? = null,
    val ticket: TicketDetailDto? = null,
)
