package com.example.diget.manager.ui.events

// Bound reference to EventManagementViewModel.setPendingTicketTypeImage.
internal class SetPendingTicketTypeImageRef(private val viewModel: EventManagementViewModel) :
    (String, String, String, ByteArray) -> Unit {
    /**
     * Arguments keep the view model's order: row id, file name, MIME type, then bytes.
     */
    override fun invoke(rowId: String, fileName: String, mimeType: String, bytes: ByteArray) =
        viewModel.setPendingTicketTypeImage(rowId, fileName, mimeType, bytes)
}
