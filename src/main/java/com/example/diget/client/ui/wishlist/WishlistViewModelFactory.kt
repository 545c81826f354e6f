/*
 * Supplies ViewModelProvider with a WishlistViewModel built from the two repositories, whatever
 * class is requested. The unchecked cast holds only when that class is WishlistViewModel or one of
 * its supertypes.
 */
package com.example.diget.client.ui.wishlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.diget.client.data.CommerceRepository
import com.example.diget.client.data.EventsRepository

class WishlistViewModelFactory(
    private val commerceRepository: CommerceRepository,
    private val eventsRepository: EventsRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        WishlistViewModel(commerceRepository, eventsRepository) as T
}
