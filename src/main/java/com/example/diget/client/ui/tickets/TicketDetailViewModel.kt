/*
 * Loads one ticket by id through MeRepository as soon as the view model is created, and exposes
 * the outcome as a read-only StateFlow. Calling refresh later repeats the same load.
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

class TicketDetailViewModel(
    private val meRepository: MeRepository,
    private val ticketId: String,
) : ViewModel() {

    private val _uiState = MutableStateFlow(TicketDetailUiState())
    val uiState: StateFlow<TicketDetailUiState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Clears the old error but keeps any ticket already loaded, so a retry can still show
            // the last data while it loads.
            _uiState.update { it.copy(isLoading = true, error = null) }
            when (val result = meRepository.getTicket(ticketId)) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(isLoading = false, ticket = result.data)
                }

                is ApiResult.Failure -> _uiState.update {
                    // On failure the previous ticket stays in state alongside the new error.
                    it.copy(isLoading = false, error = result.error)
                }
            }
        }
    }
}
