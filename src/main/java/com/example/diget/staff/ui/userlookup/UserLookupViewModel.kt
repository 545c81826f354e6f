/*
 * Drives the staff user lookup screen by keeping one state flow. The input methods store the
 * search term and role filter. search() then reads those values and calls the repository. It
 * writes the results, an error or a no-results message back into the same state.
 */
package com.example.diget.staff.ui.userlookup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.shared.network.ApiResult
import com.example.diget.staff.data.StaffRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UserLookupViewModel(
    private val staffRepository: StaffRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(UserLookupUiState())
    val uiState: StateFlow<UserLookupUiState> = _uiState.asStateFlow()

    fun updateSearch(value: String) {
        _uiState.update { it.copy(search = value) }
    }

    fun selectRole(role: String?) {
        _uiState.update { it.copy(roleFilter = role) }
    }

    fun search() {
        viewModelScope.launch {
            // Clears the previous error and message before the call, so that only this search's
            // outcome is shown.
            _uiState.update { it.copy(isSearching = true, error = null, message = null) }
            // A blank search term is sent as no term at all
            when (val result = staffRepository.lookupUsers(
                _uiState.value.search.trim().ifEmpty { null },
                _uiState.value.roleFilter,
            )) {
                is ApiResult.Success -> _uiState.update {
                    // An empty list still counts as success; the message is set for the screen to
                    // show, and clearMessage() resets it.
                    it.copy(
                        isSearching = false,
                        results = result.data.results,
                        message = if (result.data.results.isEmpty()) "No users found." else null,
                    )
                }

                is ApiResult.Failure -> _uiState.update {
                    // Earlier results are dropped on failure so that stale rows do not appear
                    // beside the error.
                    it.copy(
                        isSearching = false,
                        error = result.error,
                        results = emptyList(),
                    )
                }
            }
        }
    }

    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }
}
