/*
 * Loads tickets from MeRepository and exposes them, with the check-in and event filters, as one
 * StateFlow of TicketsUiState. refresh drives loading and errors. The filter setters only change
 * the selection fields, and the state's derived properties do the filtering.
 */
package com.example.diget.client.ui.tickets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.diget.client.data.MeRepository
import com.example.diget.shared.network.ApiResult

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TicketsViewModel(
    private val meRepository: MeRepository,
) : ViewModel() {

    /**
     * Starts in the loading state with no tickets, so the screen shows loading until refresh
     * completes.
     */
    private val _uiState = MutableStateFlow(TicketsUiState())
    val uiState: StateFlow<TicketsUiState> = _uiState.asStateFlow()

    fun refresh() {
        viewModelScope.launch {
            // Clears any earlier error before the request but keeps the old tickets visible while
            // loading.
            _uiState.update {
                it.copy(
                    isLoading = true,
                    error = null,
                )
            }

            when (val result = meRepository.getTickets()) {
                is ApiResult.Success -> {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            tickets = result.data,
                            selectedEventId = if (it.selectedEventId != null && result.data.any { ticket -> ticket.eventId == it.selectedEventId }) {
                                it.selectedEventId
                            } else {
                                null
                            },
                        )
                    }
                }
                is ApiResult.Failure -> {
                    // On failure, the previous tickets and filters stay as they were.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = result.error,
                        )
                    }
                }
            }
        }
    }

    fun setFilter(filter: TicketCheckInFilter) {
        _uiState.update { it.copy(filter = filter) }
    }

    fun setEventFilter(eventId: String?) {
        _uiState.update {
            // Blank ids become null, matching the state's no-event-filter case.
            val normalized = eventId?.takeIf { id -> id.isNotBlank() }
            it.copy(selectedEventId = normalized)
        }
    }

    fun clearFilters() {
        _uiState.update {
            it.copy(
                filter = TicketCheckInFilter.ALL,
                selectedEventId = null,
            )
        }
    }
}
