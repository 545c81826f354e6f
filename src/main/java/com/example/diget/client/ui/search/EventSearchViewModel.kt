/*
 * Keeps the search screen's state in one observable flow, and each change swaps in a copied
 * snapshot. Query edits start a delayed autocomplete call through the repository. Each new edit,
 * or a reset, cancels the pending call, so only results for the latest query can land. The
 * location dialog fields are set directly, with no request.
 */
package com.example.diget.client.ui.search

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

class EventSearchViewModel(
    private val eventsRepository: EventsRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(EventSearchUiState())
    val uiState: StateFlow<EventSearchUiState> = _uiState.asStateFlow()

    private var autocompleteJob: Job? = null

    // Limpa estado
    fun reset() {
        // Cancelling first stops a pending request from writing old results into the fresh state.
        autocompleteJob?.cancel()
        _uiState.value = EventSearchUiState()
    }

    // Typing, debounced by 300 ms
    fun onSearchQueryChange(query: String) {
        _uiState.update { it.copy(searchQuery = query) }
        autocompleteJob?.cancel()

        // Input such as " a " trims to one character, so it clears suggestions and the loading
        // flag and sends no request.
        if (query.trim().length < 2) {
            _uiState.update { it.copy(autocompleteResults = emptyList(), isSearching = false) }
            return
        }

        autocompleteJob = viewModelScope.launch {
            _uiState.update { it.copy(isSearching = true) }
            // A newer keystroke cancels the job here, so only a query left unchanged for 300 ms
            // reaches the repository.
            delay(300)
            when (val result = eventsRepository.autocomplete(query.trim())) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(autocompleteResults = result.data, isSearching = false)
                }
                is ApiResult.Failure -> _uiState.update {
                    it.copy(autocompleteResults = emptyList(), isSearching = false)
                }
            }
        }
    }

    /**
     * This does not cancel a running job, so a request still in flight can fill the results again
     * later.
     */
    fun clearAutocomplete() {
        _uiState.update { it.copy(autocompleteResults = emptyList()) }
    }

    // Location
    fun showLocationDialog(show: Boolean) {
        _uiState.update { it.copy(showLocationDialog = show) }
    }

    fun onLocationQueryChange(query: String) {
        _uiState.update { it.copy(locationQuery = query) }
    }
}
