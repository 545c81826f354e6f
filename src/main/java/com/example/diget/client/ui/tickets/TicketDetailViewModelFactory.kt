/*
 * Supplies a TicketDetailViewModel bound to one ticket id and MeRepository; create does not
 * consult modelClass and casts the new instance to T.
 */
package com.example.diget.client.ui.tickets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.example.diget.client.data.MeRepository

class TicketDetailViewModelFactory(
    private val meRepository: MeRepository,
    private val ticketId: String,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TicketDetailViewModel(
            meRepository = meRepository,
            ticketId = ticketId,
        ) as T
    }
}
