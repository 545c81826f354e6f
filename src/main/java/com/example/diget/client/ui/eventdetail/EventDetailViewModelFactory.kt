/*
 * Lets ViewModelProvider build an EventDetailViewModel bound to one eventId and both repositories.
 * It returns that instance for any requested modelClass through an unchecked cast.
 */
package com.example.diget.client.ui.eventdetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.diget.client.data.CommerceRepository
import com.example.diget.client.data.EventsRepository

class EventDetailViewModelFactory(
    private val eventId: String,
    private val eventsRepository: EventsRepository,
    private val commerceRepository: CommerceRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EventDetailViewModel(eventId, eventsRepository, commerceRepository) as T
    }
}
