/*
 * Returns an EventSearchViewModel built on eventsRepository for every request; modelClass is never
 * checked, so the cast is unchecked.
 */
package com.example.diget.client.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.diget.client.data.EventsRepository

class EventSearchViewModelFactory(
    private val eventsRepository: EventsRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        EventSearchViewModel(eventsRepository) as T
}
