/*
 * Builds EventForumViewModel with a fixed event id and repository; create ignores modelClass and
 * casts to T, so it works only when asked for EventForumViewModel.
 */
package com.example.diget.client.ui.forum

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.diget.client.data.SupportRepository

class EventForumViewModelFactory(
    private val eventId: String,
    private val supportRepository: SupportRepository,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EventForumViewModel(eventId = eventId, supportRepository = supportRepository) as T
    }
}
