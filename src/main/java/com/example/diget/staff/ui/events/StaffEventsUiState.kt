package com.example.diget.staff.ui.events

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.EventListItemDto

/** Starts as loading, because the view model loads the first page in init. */
data class StaffEventsUiState(
    val isLoading: Boolean = true,
    val events: List<EventListItemDto> = emptyList(),
    val hasMore: Boolean = false,
    val error: AppError? = null,
    val searchQuery: String = "",
)
