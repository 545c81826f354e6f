package com.example.diget.client.ui.profile

/**
 * Profile form update callbacks - delegate to ViewModel.
 */
class ProfileScreenUpdateContactNumber1(
    private val viewModel: ProfileViewModel
) : Function1<String, Unit> {
    /**
     * Passes the first contact number as typed, with no format check here.
     */
    override fun invoke(value: String) {
        viewModel.updateContactNumber1(value)
    }
}
