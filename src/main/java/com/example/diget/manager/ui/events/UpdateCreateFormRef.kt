/*
 * Exposes updateCreateForm as a callback that takes a form-state transform.
 */
package com.example.diget.manager.ui.events

// Bound reference to EventManagementViewModel.updateCreateForm.
internal class UpdateCreateFormRef(private val viewModel: EventManagementViewModel) :
    ((EventCreateFormState) -> EventCreateFormState) -> Unit {
    /**
     * The transform is passed on without being called here.
     */
    override fun invoke(update: (EventCreateFormState) -> EventCreateFormState) =
        viewModel.updateCreateForm(update)
}
