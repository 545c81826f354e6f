/*
 * Immutable snapshot of the event search screen: the query text, autocomplete suggestions, loading
 * flag and location dialog fields.
 */
package com.example.diget.client.ui.search

import com.example.diget.shared.network.dto.EventAutocompleteDto

data class EventSearchUiState(
    val searchQuery: String = "",
    val autocompleteResults: List<EventAutocompleteDto> = emptyList(),
    val isSearching: Boolean = false,
    val showLocationDialog: Boolean = false,
    val locationQuery: String = ""
)
