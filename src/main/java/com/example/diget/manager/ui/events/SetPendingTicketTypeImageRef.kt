package com.example.diget.manager.ui.events

// Bound reference to EventManagementViewModel.setPendingTicketTypeImage.
internal class SetPendingTicketTypeImageRef(private val viewModel: EventManagementViewModel) :
    (String, String, String, ByteArray) -> Unit {
    /**
     * Arguments keep the view model's order: type name, local id, remote URL, then bytes.
     */
    override fun invoke(typeName: String, localId: String, remoteUrl: String, image: ByteArray) =
        viewModel.setPendingTicketTypeImage(typeName, localId, remoteUrl, image)
}
