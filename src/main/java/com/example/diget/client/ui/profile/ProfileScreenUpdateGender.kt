package com.example.diget.client.ui.profile

/**
 * Profile form update callbacks - delegate to ViewModel.
 */
class ProfileScreenUpdateGender(
    private val viewModel: ProfileViewModel
) : Function1<String, Unit> {
    /**
     * Gender arrives as free text and is forwarded as-is, with no mapping here.
     */
    override fun invoke(value: String) {
        viewModel.updateGender(value)
    }
}
