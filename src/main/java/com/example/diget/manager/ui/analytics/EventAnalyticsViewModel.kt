/*
 * Loads manager event analytics from the repository and publishes them as one state flow the
 * screen observes. Startup, event selection and retry all go through load, which first marks the
 * state as loading for the requested event. It then awaits the repository and writes either the
 * analytics or the error. The shared loadJob means only one load runs at a time.
 */
package com.example.diget.manager.ui.analytics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.network.ApiResult

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EventAnalyticsViewModel(
    private val repository: ManagerRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(EventAnalyticsUiState())
    val uiState: StateFlow<EventAnalyticsUiState> = _uiState.asStateFlow()

    private var loadJob: Job? = null

    init {
        load(eventId = "all")
    }

    fun selectEvent(eventId: String) {
        // selectedEventId changes as soon as a load starts, so selecting that same event again is
        // ignored even before the load finishes; use retry to reload it.
        if (eventId == _uiState.value.selectedEventId) return
        load(eventId)
    }

    fun retry() {
        load(_uiState.value.selectedEventId)
    }

    private fun load(eventId: String) {
        // A newer selection cancels the older request, so only the latest one writes its result.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isLoading = true,
                    selectedEventId = eventId,
                    error = null,
                )
            }
            // On success the event id from the response replaces the requested one; on failure the
            // earlier analytics stay in place next to the error.
            when (val result = repository.getEventAnalytics(eventId)) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(
                        isLoading = false,
                        selectedEventId = result.data.selectedEventId,
                        analytics = result.data,
                    )
                }
                is ApiResult.Failure -> _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = result.error,
                    )
                }
            }
        }
    }
}
