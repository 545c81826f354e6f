package com.example.diget.manager.ui.events

// Bound reference to EventManagementViewModel.removePendingTicketType.
internal class RemovePendingTicketTypeRef(private val viewModel: EventManagementViewModel) :
    (String) -> Unit {
    /**
     * rowId is passed straight through; this class checks nothing about it.
     */
    override fun invoke(rowId: String) = viewModel.removePendingTicketType(rowId)
}
