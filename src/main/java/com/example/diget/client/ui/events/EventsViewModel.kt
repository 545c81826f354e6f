/*
 * Drives the events screen by publishing EventsUiState through a StateFlow, and each handler
 * replaces that state with a modified copy. Discover data loads when the ViewModel is built and
 * again on refresh or pull-to-refresh, and the hero event is taken from the first section. Search
 * text starts a debounced autocomplete coroutine kept in autocompleteJob, so each new keystroke or
 * clearAutocomplete cancels the previous lookup. Location dialog visibility and its query are only
 * stored here.
 */
package com.example.diget.client.ui.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.client.data.EventsRepository
import com.example.diget.shared.network.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EventsViewModel(private val eventsRepository: EventsRepository) : ViewModel() {

    /**
     * Only this class writes the state, and update applies each change against the latest value.
     */
    private val _uiState = MutableStateFlow(EventsUiState())
    val uiState: StateFlow<EventsUiState> = _uiState.asStateFlow()

    /**
     * Holds the newest autocomplete coroutine so a later keystroke can cancel it, and stays null
     * until the first query of two or more characters.
     */
    private var autocompleteJob: Job? = null

    init {
        refresh()
    }

    fun refresh() {
        loadDiscover(showFullScreenLoader = true)
    }

    fun pullToRefresh() {
        loadDiscover(showFullScreenLoader = false)
    }

    private fun loadDiscover(showFullScreenLoader: Boolean) {
        viewModelScope.launch {
            // The full loader shows only while nothing is on screen. For example, refresh with
            // sections present sets isLoading false and isRefreshing false, so the old content
            // stays with no indicator, while pullToRefresh sets isRefreshing true.
            _uiState.update {
                it.copy(
                    isLoading = showFullScreenLoader && it.discoverSections.isEmpty(),
                    isRefreshing = !showFullScreenLoader,
                    error = null
                )
            }

            when (val result = eventsRepository.getDiscover()) {
                is ApiResult.Success -> {
                    // The hero is the first event of the first section, so an empty response or an
                    // empty first section leaves heroEvent null.
                    val firstCategory = result.data.firstOrNull()
                    val heroEvent = firstCategory?.events?.firstOrNull()
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            discoverSections = result.data,
                            heroEvent = heroEvent
                        )
                    }
                }
                is ApiResult.Failure -> {
                    // On failure the previous sections and hero are kept and only error is set.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            error = result.error
                        )
                    }
                }
            }
        }
    }

    fun onSearchQueryChange(query: String) {
        _uiState.update { it.copy(searchQuery = query) }
        autocompleteJob?.cancel()
        // A query under two non-blank characters, such as " a ", clears suggestions and starts no
        // request.
        if (query.trim().length < 2) {
            _uiState.update { it.copy(autocompleteResults = emptyList(), isSearching = false) }
            return
        }
        autocompleteJob = viewModelScope.launch {
            _uiState.update { it.copy(isSearching = true) }
            // Debounce typing; a newer query cancels this job before the request
            delay(300)
            // searchQuery keeps the untrimmed text, and only the request uses the trimmed form.
            val trimmedQuery = query.trim()
            when (val result = eventsRepository.autocomplete(trimmedQuery)) {
                is ApiResult.Success -> {
                    _uiState.update {
                        it.copy(
                            isSearching = false,
                            autocompleteResults = result.data
                        )
                    }
                }
                is ApiResult.Failure -> {
                    // A failed lookup sets no error and just empties the suggestions.
                    _uiState.update {
                        it.copy(
                            isSearching = false,
                            autocompleteResults = emptyList()
                        )
                    }
                }
            }
        }
    }

    fun clearAutocomplete() {
        // A pending lookup would bring the suggestions back, so it is cancelled as well.
        autocompleteJob?.cancel()
        _uiState.update { it.copy(autocompleteResults = emptyList(), isSearching = false) }
    }

    fun showLocationDialog(show: Boolean) {
        _uiState.update { it.copy(showLocationDialog = show) }
    }

    fun onLocationQueryChange(query: String) {
        _uiState.update { it.copy(locationQuery = query) }
    }
}
