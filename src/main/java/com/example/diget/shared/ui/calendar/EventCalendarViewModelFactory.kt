package com.example.diget.shared.ui.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.diget.client.data.EventsRepository

class EventCalendarViewModelFactory(
    private val eventsRepository: EventsRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        EventCalendarViewModel(eventsRepository) as T
}
