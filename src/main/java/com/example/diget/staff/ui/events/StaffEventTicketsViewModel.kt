/*
 * Fetches one event's tickets from the staff repository, narrowed by the chosen check-in filter,
 * and publishes the list and total count through a state flow. The title given at construction
 * seeds the state. Changing the filter writes it into state first and then refreshes, because
 * refresh reads the filter from the current state. Each refresh cancels the previous lookup job
 * before it launches a new one.
 */
package com.example.diget.staff.ui.events

import com.example.diget.client.ui.tickets.TicketCheckInFilter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.shared.network.ApiResult
import com.example.diget.staff.data.StaffRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StaffEventTicketsViewModel(
    private val eventId: String,
    private val eventTitle: String,
    private val staffRepository: StaffRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(StaffEventTicketsUiState(eventTitle = eventTitle))
    val uiState: StateFlow<StaffEventTicketsUiState> = _uiState.asStateFlow()

    // The latest lookup; a new one cancels it, so an older filter's answer never lands.
    private var refreshJob: Job? = null

    init {
        refresh()
    }

    fun setCheckInFilter(filter: TicketCheckInFilter) {
        _uiState.update { it.copy(checkInFilter = filter) }
        refresh()
    }

    fun refresh() {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            // This snapshot is taken after the loading update, so it carries the filter that
            // setCheckInFilter stored just before calling refresh.
            val state = _uiState.value
            when (
                val result = staffRepository.lookupTickets(
                    eventId = eventId,
                    checkInStatus = state.checkInFilter.apiValue
                )
            ) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(
                        isLoading = false,
                        tickets = result.data.results,
                        totalCount = result.data.count
                    )
                }

                is ApiResult.Failure -> _uiState.update {
                    // A failure empties the list but leaves totalCount from the last success in
                    // place.
                    it.copy(
                        isLoading = false,
                        error = result.error,
                        tickets = emptyList()
                    )
                }
            }
        }
    }
}
