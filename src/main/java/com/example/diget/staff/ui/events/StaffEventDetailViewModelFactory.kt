/*
 * Lets the ViewModel provider build a StaffEventDetailViewModel for one event id and repository,
 * returning it for any requested class through an unchecked cast to T.
 */
package com.example.diget.staff.ui.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.diget.client.data.EventsRepository

class StaffEventDetailViewModelFactory(
    private val eventId: String,
    private val eventsRepository: EventsRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return StaffEventDetailViewModel(eventId, eventsRepository) as T
    }
}
