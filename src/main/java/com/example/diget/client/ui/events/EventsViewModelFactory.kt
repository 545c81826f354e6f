/*
 * Lets the ViewModel framework build EventsViewModel with the supplied repository, and throws
 * IllegalArgumentException for any other requested class.
 */
package com.example.diget.client.ui.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.diget.client.data.EventsRepository

class EventsViewModelFactory(private val eventsRepository: EventsRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(EventsViewModel::class.java)) {
            // The cast holds because the check above passed, which is why the warning is
            // suppressed.
            return EventsViewModel(eventsRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
