/*
 * Lets the add-venue dialog opener be passed around as a no-argument callback.
 */
package com.example.diget.manager.ui.events

// Bound reference to EventManagementViewModel.openAddVenueDialog.
internal class OpenAddVenueDialogRef(private val viewModel: EventManagementViewModel) : () -> Unit {
    override fun invoke() = viewModel.openAddVenueDialog()
}
