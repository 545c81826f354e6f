/*
 * Drives a checkout screen: it loads the cart and wallet, keeps the chosen payment method valid
 * against the wallet balance, and pays either by card checkout or from the wallet through
 * CommerceRepository. All state sits in one CheckoutUiState in a MutableStateFlow, and every
 * change goes through update, copying the previous state. A card checkout ends with a payment
 * session that the screen hands off and then clears with consumePaymentSession. A wallet payment
 * ends with an order id that consumePaidOrder clears.
 */
package com.example.diget.client.ui.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.client.data.CommerceRepository
import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.CheckoutResponseDto
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CheckoutViewModel(
    private val commerceRepository: CommerceRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(CheckoutUiState())
    val uiState: StateFlow<CheckoutUiState> = _uiState.asStateFlow()

    /**
     * Loads as soon as the view model is created, so the screen starts in the loading state.
     */
    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, loadError = null) }
            // Both requests run at once; coroutineScope returns only after both finish, so
            // awaiting the cart first does not delay the wallet call.
            coroutineScope {
                val cartDeferred = async { commerceRepository.getCart() }
                val walletDeferred = async { commerceRepository.getWallet() }
                val cartResult = cartDeferred.await()
                val walletResult = walletDeferred.await()
                when (cartResult) {
                    is ApiResult.Success -> {
                        // A failed wallet call does not fail the load; the balance becomes null,
                        // which the next step treats as not enough.
                        val walletBalanceCents = when (walletResult) {
                            is ApiResult.Success -> walletResult.data.globalWallet.balanceCents
                            is ApiResult.Failure -> null
                        }
                        _uiState.update {
                            // Fall back to card payment when the wallet can no longer cover the cart.
                            val nextPaymentMethod = when {
                                // With the wallet selected, a balance of 5000 against a total of
                                // 7500 switches the method to YOCO; a balance equal to the total
                                // keeps the wallet.
                                it.paymentMethod == CheckoutPaymentMethod.WALLET &&
                                    (walletBalanceCents == null ||
                                        walletBalanceCents < cartResult.data.totalCents) ->
                                    CheckoutPaymentMethod.YOCO
                                else -> it.paymentMethod
                            }
                            it.copy(
                                isLoading = false,
                                items = cartResult.data.items,
                                itemCount = cartResult.data.itemCount,
                                totalCents = cartResult.data.totalCents,
                                currency = cartResult.data.currency,
                                paymentMethod = nextPaymentMethod,
                                walletBalanceCents = walletBalanceCents,
                            )
                        }
                    }
                    is ApiResult.Failure -> _uiState.update {
                        // Only the error is set, so items and totals from an earlier successful
                        // load stay in the state.
                        it.copy(isLoading = false, loadError = cartResult.error)
                    }
                }
            }
        }
    }

    fun setPaymentMethod(method: CheckoutPaymentMethod) {
        _uiState.update {
            when {
                // A rejected wallet choice leaves the current method unchanged and only sets the
                // message.
                method == CheckoutPaymentMethod.WALLET && !it.canPayWithWallet ->
                    it.copy(message = "Insufficient Diget Rands for this order.")
                else -> it.copy(paymentMethod = method)
            }
        }
    }

    fun confirmCheckout() {
        // Reads the method at the moment of the call, so a selection made while a refresh is in
        // flight is the one used.
        when (_uiState.value.paymentMethod) {
            CheckoutPaymentMethod.YOCO -> confirmYocoCheckout()
            CheckoutPaymentMethod.WALLET -> confirmWalletCheckout()
        }
    }

    private fun confirmYocoCheckout() {
        viewModelScope.launch {
            // Clears any old message so a failure message below always comes from this attempt.
            _uiState.update { it.copy(isProcessing = true, message = null) }
            when (val result = commerceRepository.startCheckout()) {
                is ApiResult.Success -> applyCheckoutSuccess(result.data)
                is ApiResult.Failure -> _uiState.update {
                    it.copy(isProcessing = false, message = result.error.toMessage())
                }
            }
        }
    }

    private fun confirmWalletCheckout() {
        // Checked before launching, so no wallet request is sent when the state already shows too
        // little balance.
        if (!_uiState.value.canPayWithWallet) {
            _uiState.update { it.copy(message = "Insufficient Diget Rands for this order.") }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isProcessing = true, message = null) }
            when (val result = commerceRepository.payCheckoutWithWallet()) {
                is ApiResult.Success -> _uiState.update {
                    // The cart is emptied locally instead of being reloaded; if the response has
                    // no balance, the previous one is kept.
                    it.copy(
                        isProcessing = false,
                        orderId = result.data.orderId,
                        items = emptyList(),
                        itemCount = 0,
                        totalCents = 0,
                        walletBalanceCents = result.data.walletBalanceCents ?: it.walletBalanceCents,
                    )
                }
                is ApiResult.Failure -> {
                    _uiState.update {
                        it.copy(isProcessing = false, message = result.error.toMessage())
                    }
                    // Reloads the cart and balance after a failed payment, which can switch the
                    // method back to card if the balance no longer covers the total.
                    refresh()
                }
            }
        }
    }

    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }

    /**
     * Called once the screen has opened the payment session, so it is not opened again on the next
     * state emission.
     */
    fun consumePaymentSession() {
        _uiState.update { it.copy(isProcessing = false, paymentSession = null) }
    }

    /**
     * Called after the screen has handled the paid order, so the same order id is not handled
     * twice.
     */
    fun consumePaidOrder() {
        _uiState.update { it.copy(orderId = null) }
    }

    private fun applyCheckoutSuccess(response: CheckoutResponseDto) {
        _uiState.update { current ->
            current.copy(
                isProcessing = false,
                paymentSession = CheckoutPaymentSession(
                    orderId = response.orderId,
                    checkoutUrl = response.checkoutUrl,
                    paymentTransactionId = response.paymentTransactionId.orEmpty(),
                ),
            )
        }
    }
}

/**
 * Maps an [AppError] to a message that can be shown to the user.
 */
private fun AppError.toMessage(): String = when (this) {
    is AppError.Server -> message ?: "Request failed ($code)"
    is AppError.Network -> "Network error. Check your connection."
    is AppError.Unauthorized -> "Please sign in again."
    is AppError.Unknown -> cause.message ?: "Something went wrong."
}
