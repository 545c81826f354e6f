/*
 * Creates EventsListViewModel for ViewModelProvider. It passes the repository and a
 * SavedStateHandle built from the creation extras, so route arguments reach the view model.
 */
package com.example.diget.client.ui.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.example.diget.client.data.EventsRepository

class EventsListViewModelFactory(
    private val eventsRepository: EventsRepository,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        if (modelClass.isAssignableFrom(EventsListViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return EventsListViewModel(eventsRepository, extras.createSavedStateHandle()) as T
        }
        // This factory can only serve EventsListViewModel or one of its supertypes. Any other
        // class is rejected.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
