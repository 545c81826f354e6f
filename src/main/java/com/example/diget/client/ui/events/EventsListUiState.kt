/*
 * Holds everything the events list screen renders: loading, refreshing and paging flags, the
 * current error, the heading and the events loaded so far.
 */
package com.example.diget.client.ui.events

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.EventListItemDto

data class EventsListUiState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val error: AppError? = null,
    val title: String = "Events",
    val events: List<EventListItemDto> = emptyList(),
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
)
