/*
 * Holds one immutable snapshot of the events screen: the discover feed and its loading state, the
 * search box with its suggestions, and the location dialog.
 */
package com.example.diget.client.ui.events

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.DiscoverCategorySectionDto
import com.example.diget.shared.network.dto.EventAutocompleteDto
import com.example.diget.shared.network.dto.EventListItemDto

/**
 * The defaults describe the first frame, and isLoading starts true so the full-screen loader shows
 * before the first discover request answers.
 */
data class EventsUiState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val error: AppError? = null,
    val discoverSections: List<DiscoverCategorySectionDto> = emptyList(),
    val heroEvent: EventListItemDto? = null,
    val searchQuery: String = "",
    val autocompleteResults: List<EventAutocompleteDto> = emptyList(),
    val isSearching: Boolean = false,
    val showLocationDialog: Boolean = false,
    val locationQuery: String = ""
)
