/*
 * Adapts local-image removal into a two-string callback, forwarding the row id first, then the
 * local image id.
 */
package com.example.diget.manager.ui.events

// Bound reference to EventManagementViewModel.removePendingTicketTypeLocalImage.
internal class RemovePendingTicketTypeLocalImageRef(private val viewModel: EventManagementViewModel) :
    (String, String) -> Unit {
    override fun invoke(rowId: String, localImageId: String) =
        viewModel.removePendingTicketTypeLocalImage(rowId, localImageId)
}
