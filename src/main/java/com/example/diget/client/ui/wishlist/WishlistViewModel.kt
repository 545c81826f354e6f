/*
 * Keeps the wishlist screen's state in one StateFlow, and each action replaces it through copy;
 * init starts the first load. Refresh and removal take the item list the server returns. Adding to
 * the cart first fetches the event detail, picks its first purchasable ticket type, then upserts
 * one of it. message and navigateToCart stay set until the UI calls clearMessage or
 * consumeNavigateToCart.
 */
package com.example.diget.client.ui.wishlist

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

class WishlistViewModel(
    private val commerceRepository: CommerceRepository,
    private val eventsRepository: EventsRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(WishlistUiState())
    val uiState: StateFlow<WishlistUiState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Clearing error lets a retry drop the old failure, while the earlier items stay
            // visible during the reload.
            _uiState.update { it.copy(isLoading = true, error = null) }
            when (val res = commerceRepository.getWishlist()) {
                is ApiResult.Success -> {
                    _uiState.update { it.copy(isLoading = false, items = res.data.items) }
                }

                is ApiResult.Failure -> {
                    // On failure items are left untouched, so a failed refresh keeps the last list
                    // the server returned.
                    _uiState.update { it.copy(isLoading = false, error = res.error) }
                }
            }
        }
    }

    fun removeItem(eventId: String) {
        viewModelScope.launch {
            // Launches are not serialized, so the first overlapping action to finish resets
            // isActionInProgress while others may still be running.
            _uiState.update { it.copy(isActionInProgress = true) }
            when (val res = commerceRepository.removeFromWishlist(eventId)) {
                is ApiResult.Success -> {
                    // The server's returned list replaces the local one; no item is removed
                    // locally.
                    _uiState.update { it.copy(isActionInProgress = false, items = res.data.items) }
                }

                is ApiResult.Failure -> {
                    _uiState.update {
                        it.copy(
                            isActionInProgress = false,
                            message = res.error.toMessage(),
                        )
                    }
                }
            }
        }
    }

    /**
     * Adds the first purchasable ticket type of [eventId] to the cart.
     * If [navigateAfterAdd] is true, exposes navigateToCart = true for UI to drain.
     */
    fun addToCart(eventId: String, navigateAfterAdd: Boolean) {
        viewModelScope.launch {
            // Unlike removeItem, this resets message at the start, so an earlier notice does not
            // linger through the request.
            _uiState.update { it.copy(isActionInProgress = true, message = null) }
            val detailResult = eventsRepository.getEventDetail(eventId)
            if (detailResult is ApiResult.Failure) {
                _uiState.update {
                    it.copy(isActionInProgress = false, message = detailResult.error.toMessage())
                }
                return@launch
            }
            // The exhaustive when blocks show ApiResult has only Success and Failure, so after the
            // early return above this cast cannot fail.
            val detail = (detailResult as ApiResult.Success).data
            val ticket = detail.firstPurchasableTicketType()
                ?: run {
                    _uiState.update {
                        it.copy(isActionInProgress = false, message = "No tickets available for this event.")
                    }
                    return@launch
                }

            // Always requests quantity 1 of the chosen ticket type.
            when (val res = commerceRepository.upsertCartItem(ticket.id, 1)) {
                is ApiResult.Success -> _uiState.update {
                    // buyNow gives message null and navigateToCart true; addToCart(id, false)
                    // gives "Added to cart" and navigateToCart false.
                    it.copy(
                        isActionInProgress = false,
                        message = if (navigateAfterAdd) null else "Added to cart",
                        navigateToCart = navigateAfterAdd,
                    )
                }

                is ApiResult.Failure -> _uiState.update {
                    it.copy(isActionInProgress = false, message = res.error.toMessage())
                }
            }
        }
    }

    fun buyNow(eventId: String) = addToCart(eventId, navigateAfterAdd = true)

    /**
     * If this is not called after navigating, navigateToCart stays true in every later state.
     */
    fun consumeNavigateToCart() {
        _uiState.update { it.copy(navigateToCart = false) }
    }

    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }
}

/**
 * For a server error with no message and code 500, this yields "Request failed (500)".
 */
private fun AppError.toMessage(): String = when (this) {
    is AppError.Server -> this.message ?: "Request failed (${this.code})"
    is AppError.Network -> "Network error. Check your connection."
    is AppError.Unauthorized -> "Please sign in again."
    is AppError.Unknown -> this.cause?.message ?: "Something went wrong."
}
