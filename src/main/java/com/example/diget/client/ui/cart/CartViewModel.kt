/*
 * Loads and edits the shopping cart through the repository and publishes each outcome as a
 * CartUiState snapshot. Every action launches a coroutine, awaits a repository call and hands its
 * ApiResult to applyCartResult, the one place server data enters the state.
 */
package com.example.diget.client.ui.cart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.client.data.CommerceRepository
import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.CartResponseDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CartViewModel(
    private val commerceRepository: CommerceRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(CartUiState())
    /**
     * Read-only view for the UI; only this class writes through _uiState.
     */
    val uiState: StateFlow<CartUiState> = _uiState.asStateFlow()

    init {
        // Fetching at construction replaces the loading default without the screen having to ask.
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Clearing error here matters because the success branch never resets it.
            _uiState.update { it.copy(isLoading = true, error = null) }
            applyCartResult(commerceRepository.getCart())
        }
    }

    fun updateQuantity(ticketTypeId: Int, quantity: Int) {
        viewModelScope.launch {
            _uiState.update { it.copy(isUpdating = true, message = null) }
            // Negative quantities are clamped, so -2 is sent as 0.
            applyCartResult(commerceRepository.upsertCartItem(ticketTypeId, quantity.coerceAtLeast(0)))
            // This runs after the result is applied, so the busy flag stays up until new cart data
            // or a message is in place.
            _uiState.update { it.copy(isUpdating = false) }
        }
    }

    fun removeItem(ticketTypeId: Int) {
        viewModelScope.launch {
            _uiState.update { it.copy(isUpdating = true, message = null) }
            applyCartResult(commerceRepository.removeCartItem(ticketTypeId))
            _uiState.update { it.copy(isUpdating = false) }
        }
    }

    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }

    private fun applyCartResult(result: ApiResult<CartResponseDto>) {
        when (result) {
            is ApiResult.Success ->
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        items = result.data.items,
                        itemCount = result.data.itemCount,
                        totalCents = result.data.totalCents,
                        currency = result.data.currency,
                    )
                }

            // An empty cart shows the error itself; otherwise the items stay and a message is shown.
            is ApiResult.Failure ->
                _uiState.update {
                    // The emptiness check reads the items held before this failure, and a cart
                    // that still has items keeps its earlier error unchanged.
                    it.copy(
                        isLoading = false,
                        error = if (it.items.isEmpty()) result.error else it.error,
                        message = if (it.items.isEmpty()) null else result.error.toMessage(),
                    )
                }
        }
    }
}

internal fun AppError.toMessage(): String = when (this) {
    is AppError.Server -> message ?: "Request failed ($code)"
    is AppError.Network -> "Network error. Check your connection."
    is AppError.Unauthorized -> "Please sign in again."
    is AppError.Unknown -> cause?.message ?: "Something went wrong."
}
