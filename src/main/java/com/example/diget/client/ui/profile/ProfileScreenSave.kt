package com.example.diget.client.ui.profile

/**
 * Save button click handler - delegates to ViewModel.
 */
class ProfileScreenSave(
    private val viewModel: ProfileViewModel
) : Function0<Unit> {
    /**
     * Calls save() on every invocation; the current isSaving state is not consulted here.
     */
    override fun invoke() {
        viewModel.save()
    }
}
