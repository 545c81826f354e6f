/*
 * Supplies the ViewModel provider with a StaffEventTicketsViewModel for one event id and title,
 * returning it for any requested class through an unchecked cast to T.
 */
package com.example.diget.staff.ui.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.diget.staff.data.StaffRepository

class StaffEventTicketsViewModelFactory(
    private val eventId: String,
    private val eventTitle: String,
    private val staffRepository: StaffRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return StaffEventTicketsViewModel(eventId, eventTitle, staffRepository) as T
    }
}
