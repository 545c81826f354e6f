/*
 * Loads one event's detail from the events repository and publishes it through a read-only state
 * flow. The first load starts at construction, and refresh repeats it. Before each call, refresh
 * sets loading and clears the old error. It then stores either the event or the error.
 */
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

class StaffEventDetailViewModel(
    private val eventId: String,
    private val eventsRepository: EventsRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(StaffEventDetailUiState())
    val uiState: StateFlow<StaffEventDetailUiState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            when (val result = eventsRepository.getEventDetail(eventId)) {
                is ApiResult.Success -> _uiState.update {
                    // A success shows no error because the start of this refresh already cleared
                    // it.
                    it.copy(isLoading = false, event = result.data)
                }

                is ApiResult.Failure -> _uiState.update {
                    // Any event from an earlier success stays in state, so a failed refresh leaves
                    // old data alongside the error.
                    it.copy(isLoading = false, error = result.error)
                }
            }
        }
    }
}
