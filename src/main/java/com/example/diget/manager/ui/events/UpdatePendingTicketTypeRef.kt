package com.example.diget.manager.ui.events

// Bound reference to EventManagementViewModel.updatePendingTicketType.
internal class UpdatePendingTicketTypeRef(private val viewModel: EventManagementViewModel) :
    (String, (PendingTicketTypeRow) -> PendingTicketTypeRow) -> Unit {
    /**
     * The row id and the transform are both forwarded unchanged, in the same order.
     */
    override fun invoke(rowId: String, update: (PendingTicketTypeRow) -> PendingTicketTypeRow) =
        viewModel.updatePendingTicketType(rowId, update)
}
