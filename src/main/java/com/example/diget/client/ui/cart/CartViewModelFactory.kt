/*
 * Returns a CartViewModel built on commerceRepository for every request; modelClass is never
 * checked, so the cast is unchecked.
 */
package com.example.diget.client.ui.cart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.diget.client.data.CommerceRepository

class CartViewModelFactory(
    private val commerceRepository: CommerceRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CartViewModel(commerceRepository) as T
}
