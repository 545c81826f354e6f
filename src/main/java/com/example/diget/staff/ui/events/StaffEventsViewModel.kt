package com.example.diget.staff.ui.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.client.data.EventsRepository
import com.example.diget.shared.network.ApiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Pages through the published events, filtered by the submitted search text. */
class StaffEventsViewModel(
    private val eventsRepository: EventsRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(StaffEventsUiState())
    val uiState: StateFlow<StaffEventsUiState> = _uiState.asStateFlow()
    private var page = 1

    init {
        refresh()
    }

    fun refresh() = load(1)

    fun loadMore() {
        val state = _uiState.value
        if (!state.isLoading && state.hasMore) load(page + 1)
    }

    /** Only stores the text; submitSearch reloads with it. */
    fun updateSearchQuery(value: String) {
        _uiState.update { it.copy(searchQuery = value) }
    }

    fun submitSearch() = refresh()

    private fun load(nextPage: Int) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            val query = _uiState.value.searchQuery.trim().ifBlank { null }
            when (val result = eventsRepository.getEvents(q = query, status = "published", page = nextPage)) {
                is ApiResult.Success -> {
                    page = nextPage
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            events = if (nextPage == 1) result.data.results else it.events + result.data.results,
                            hasMore = result.data.next != null,
                        )
                    }
                }
                is ApiResult.Failure -> _uiState.update { it.copy(isLoading = false, error = result.error) }
            }
        }
    }
}
