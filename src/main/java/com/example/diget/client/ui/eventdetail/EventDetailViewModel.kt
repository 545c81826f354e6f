/*
 * Drives the event detail screen by holding one EventDetailUiState in a StateFlow and replacing it
 * through copy on every change. Loading starts at construction and fills in the event and a
 * default ticket type. Wishlist and cart actions call CommerceRepository inside viewModelScope and
 * report back through message. A message or the cart-navigation flag stays set until the screen
 * calls clearMessage or consumeNavigateToCart. Repository failures are turned into user text by
 * toMessage.
 */
package com.example.diget.client.ui.eventdetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.client.data.CommerceRepository
import com.example.diget.client.data.EventsRepository
import com.example.diget.client.data.firstPurchasableTicketType
import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.ApiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EventDetailViewModel(
    private val eventId: String,
    private val eventsRepository: EventsRepository,
    private val commerceRepository: CommerceRepository,
) : ViewModel() {

    /**
     * Starts with isLoading true, so the screen shows loading until the fetch started in init
     * finishes.
     */
    private val _uiState = MutableStateFlow(EventDetailUiState())
    val uiState: StateFlow<EventDetailUiState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Only error is cleared, not event, so a failed refresh still shows the last loaded
            // event next to the new error.
            _uiState.update { it.copy(isLoading = true, error = null) }
            when (val result = eventsRepository.getEventDetail(eventId)) {
                is ApiResult.Success -> {
                    // Each successful load overwrites selectedTicketTypeId with this default, so a
                    // refresh drops the user's choice. When this is null, addToCart later refuses
                    // with a message.
                    val defaultTicketType = result.data.firstPurchasableTicketType()
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            event = result.data,
                            selectedTicketTypeId = defaultTicketType?.id,
                        )
                    }
                }
                is ApiResult.Failure -> {
                    _uiState.update { it.copy(isLoading = false, error = result.error) }
                }
            }
        }
    }

    fun selectTicketType(ticketTypeId: Int) {
        _uiState.update { it.copy(selectedTicketTypeId = ticketTypeId) }
    }

    fun updateQuantity(quantity: Int) {
        // Values below 1 are ignored; for example, 0 leaves the previous quantity in place. No
        // upper limit is checked here.
        if (quantity < 1) return
        _uiState.update { it.copy(quantity = quantity) }
    }

    fun addToWishlist() {
        viewModelScope.launch {
            _uiState.update { it.copy(isActionInProgress = true, message = null) }
            when (val result = commerceRepository.addToWishlist(eventId)) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(isActionInProgress = false, message = "Added to wishlist")
                }
                is ApiResult.Failure -> _uiState.update {
                    it.copy(isActionInProgress = false, message = result.error.toMessage())
                }
            }
        }
    }

    fun addToCart(navigateAfterAdd: Boolean = false) {
        val ticketTypeId = _uiState.value.selectedTicketTypeId
        // This check runs before any coroutine starts, so no request is sent and
        // isActionInProgress is left untouched.
        if (ticketTypeId == null) {
            _uiState.update { it.copy(message = "No tickets available for this event.") }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isActionInProgress = true, message = null) }
            val quantity = _uiState.value.quantity
            when (val result = commerceRepository.upsertCartItem(ticketTypeId, quantity)) {
                is ApiResult.Success -> _uiState.update {
                    // With navigateAfterAdd true (buyNow), no "Added to cart" text is shown and
                    // navigateToCart becomes true instead.
                    it.copy(
                        isActionInProgress = false,
                        message = if (navigateAfterAdd) null else "Added to cart",
                        navigateToCart = navigateAfterAdd,
                    )
                }
                is ApiResult.Failure -> _uiState.update {
                    it.copy(isActionInProgress = false, message = result.error.toMessage())
                }
            }
        }
    }

    fun buyNow() {
        addToCart(navigateAfterAdd = true)
    }

    /**
     * Resets the one-shot flag set by buyNow. Until this runs, every emitted state still carries
     * navigateToCart as true.
     */
    fun consumeNavigateToCart() {
        _uiState.update { it.copy(navigateToCart = false) }
    }

    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }
}

/**
 * Maps each AppError case to user text. Server falls back to its code; for example, a null message
 * with code 404 gives "Request failed (404)". Unknown uses its cause's message when present.
 */
internal fun AppError.toMessage(): String = when (this) {
    is AppError.Network -> "Network error. Check your connection."
    is AppError.Server -> message ?: "Request failed ($code)"
    is AppError.Unauthorized -> "Please sign in again."
    is AppError.Unknown -> cause.message ?: "Something went wrong."
}
