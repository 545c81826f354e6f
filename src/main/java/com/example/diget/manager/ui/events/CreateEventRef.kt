/*
 * Wraps a view model as a no-argument callback that runs createEvent.
 */
package com.example.diget.manager.ui.events

// Bound reference to EventManagementViewModel.createEvent.
internal class CreateEventRef(private val viewModel: EventManagementViewModel) : () -> Unit {
    override fun invoke() = viewModel.createEvent()
}
