/*
 * Builds a CheckoutPollingViewModel with a repository, order id and transaction id passed in from
 * outside, since the view model has no no-argument constructor.
 */
package com.example.diget.client.ui.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.diget.client.data.CommerceRepository

class CheckoutPollingViewModelFactory(
    private val commerceRepository: CommerceRepository,
    private val orderId: String,
    private val paymentTransactionId: String,
) : ViewModelProvider.Factory {
    /**
     * modelClass is never checked; every request returns this view model through an unchecked cast
     * to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CheckoutPollingViewModel(commerceRepository, orderId, paymentTransactionId) as T
    }
}
