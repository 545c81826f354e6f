package com.example.diget.staff.ui.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.diget.client.data.EventsRepository

class StaffEventsViewModelFactory(
    private val eventsRepository: EventsRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        StaffEventsViewModel(eventsRepository) as T
}
