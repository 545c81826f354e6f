/*
 * Loads events for the list screen and publishes them as a StateFlow of EventsListUiState.
 * Creating the view model starts the first load at once. With a section slug, the section's events
 * come from a single request. Otherwise the list pages through getEvents, filtered by search and
 * city; loadMore appends the next page, and refresh or pullToRefresh start again from page one.
 * currentPage, totalCount and loadMoreJob are shared by these paths, and loadInitial cancels any
 * pending loadMore before it reloads.
 */
package com.example.diget.client.ui.events

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.client.data.EventsRepository
import com.example.diget.shared.network.ApiResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EventsListViewModel(
    private val eventsRepository: EventsRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    // Supported route args:
    // - sectionSlug
    // - city
    // - search
    private val searchQuery: String? = savedStateHandle.get<String>("search")?.takeIf { it.isNotBlank() }
    /**
     * A blank route value counts as absent, so each filter is either null or non-blank.
     */
    private val cityFilter: String? = savedStateHandle.get<String>("city")?.takeIf { it.isNotBlank() }
    private val sectionSlug: String? = savedStateHandle.get<String>("sectionSlug")?.takeIf { it.isNotBlank() }

    /**
     * This is the last page that loaded successfully. It only moves forward in loadPage on
     * success, so a failed loadMore asks for the same page again.
     */
    private var currentPage = 1
    /**
     * This is the server's total match count, which hasMore compares against.
     */
    private var totalCount = 0
    private var loadMoreJob: Job? = null

    private val _uiState = MutableStateFlow(
        EventsListUiState(
            title = when {
                // Section comes first, then city, then search. For example, "live-music" becomes
                // "Live music".
                !sectionSlug.isNullOrBlank() -> sectionSlug.replace('-', ' ').replaceFirstChar { ch -> ch.titlecase() }
                !cityFilter.isNullOrBlank() -> "Events in ${cityFilter}"
                !searchQuery.isNullOrBlank() -> "Results for \"$searchQuery\""
                else -> "All events"
            }
        )
    )
    val uiState: StateFlow<EventsListUiState> = _uiState.asStateFlow()

    init {
        loadInitial()
    }

    fun loadMore() {
        // hasMore starts out false, so nothing pages until a first page succeeds. This guard also
        // stops a second request while one is in flight.
        if (_uiState.value.isLoadingMore || !_uiState.value.hasMore) return
        loadMoreJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoadingMore = true) }
            // loadPage clears isLoadingMore on both success and failure.
            loadPage(page = currentPage + 1, append = true)
        }
    }

    fun refresh() {
        // pullToRefresh keeps the current events on screen while it reloads, using isRefreshing
        // rather than the full-screen loader.
        currentPage = 1
        loadInitial(showFullScreenLoader = true)
    }

    fun pullToRefresh() {
        currentPage = 1
        loadInitial(showFullScreenLoader = false)
    }

    private fun loadInitial(showFullScreenLoader: Boolean = true) {
        // A page still loading for the old list is dropped, so it is not appended to the new one.
        loadMoreJob?.cancel()
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isLoading = showFullScreenLoader && it.events.isEmpty(),
                    isRefreshing = !showFullScreenLoader,
                    isLoadingMore = false,
                    error = null,
                    events = if (showFullScreenLoader) emptyList() else it.events,
                )
            }

            // Prefer section events endpoint when sectionSlug is present
            if (sectionSlug.isNullOrBlank()) {
                loadPage(page = 1, append = false)
            } else {
                // The section request returns its whole list at once.
                when (val result = eventsRepository.getSectionEvents(sectionSlug)) {
                    is ApiResult.Success -> _uiState.update {
                        // hasMore is set to false, so loadMore stays inert for section lists.
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            events = result.data,
                            hasMore = false,
                        )
                    }
                    is ApiResult.Failure -> _uiState.update {
                        it.copy(isLoading = false, isRefreshing = false, error = result.error)
                    }
                }
            }
        }
    }

    private suspend fun loadPage(page: Int, append: Boolean) {
        when (
            val result = eventsRepository.getEvents(
                query = searchQuery,
                city = cityFilter,
                page = page,
            )
        ) {
            is ApiResult.Success -> {
                currentPage = page
                totalCount = result.data.count
                // Appending reads the list as it is when the response arrives. For example, with a
                // count of 45 and pages of 20, hasMore stays true at 20 and 40 and turns false at
                // 45.
                val merged = if (append) _uiState.value.events + result.data.results else result.data.results
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isRefreshing = false,
                        events = merged,
                        hasMore = merged.size < totalCount,
                        isLoadingMore = false,
                    )
                }
            }
            is ApiResult.Failure -> _uiState.update {
                // On failure the events already shown are kept, and only the flags and the error
                // change.
                it.copy(isLoading = false, isRefreshing = false, error = result.error, isLoadingMore = false)
            }
        }
    }
}
