package com.example.diget.client.ui.profile

/**
 * Profile form update callbacks - delegate to ViewModel.
 */
class ProfileScreenUpdateFirstName(
    private val viewModel: ProfileViewModel
) : Function1<String, Unit> {
    /**
     * Passes the first name unchanged, empty strings included; nothing is trimmed or checked here.
     */
    override fun invoke(value: String) {
        viewModel.updateFirstName(value)
    }
}
