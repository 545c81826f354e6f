package com.example.diget.client.ui.profile

/**
 * Profile form update callbacks - delegate to ViewModel.
 */
class ProfileScreenUpdateStreetAddress(
    private val viewModel: ProfileViewModel
) : Function1<String, Unit> {
    /**
     * Passes the street address text unchanged, empty strings included; nothing is trimmed or
     * checked here.
     */
    override fun invoke(value: String) {
        viewModel.updateStreetAddress(value)
    }
}
