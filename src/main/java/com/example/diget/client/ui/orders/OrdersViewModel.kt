/*
 * Loads the user's orders from MeRepository into a read-only StateFlow of OrdersUiState, once when
 * created and again on each refresh call. Each load first marks loading, then stores either the
 * returned order list or the failure's error.
 */
package com.example.diget.client.ui.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.client.data.MeRepository
import com.example.diget.shared.network.ApiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OrdersViewModel(
    private val meRepository: MeRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(OrdersUiState())
    val uiState: StateFlow<OrdersUiState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Clearing the error here hides a previous failure while a retry is loading.
            _uiState.update { it.copy(isLoading = true, error = null) }
            when (val result = meRepository.getOrders()) {
                is ApiResult.Success -> {
                    _uiState.update {
                        it.copy(isLoading = false, orders = result.data)
                    }
                }
                is ApiResult.Failure -> {
                    _uiState.update {
                        // A failure leaves any previously loaded orders in place, so the list and
                        // the error can be shown together.
                        it.copy(isLoading = false, error = result.error)
                    }
                }
            }
        }
    }
}
