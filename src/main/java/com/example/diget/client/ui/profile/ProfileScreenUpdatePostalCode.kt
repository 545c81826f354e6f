package com.example.diget.client.ui.profile

/**
 * Profile form update callbacks - delegate to ViewModel.
 */
class ProfileScreenUpdatePostalCode(
    private val viewModel: ProfileViewModel
) : Function1<String, Unit> {
    /**
     * Passes the postal code as typed, with no format or length check here.
     */
    override fun invoke(value: String) {
        viewModel.updatePostalCode(value)
    }
}
