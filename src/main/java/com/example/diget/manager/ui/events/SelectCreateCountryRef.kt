package com.example.diget.manager.ui.events

// Bound reference to EventManagementViewModel.selectCreateCountry.
internal class SelectCreateCountryRef(private val viewModel: EventManagementViewModel) : (String?) -> Unit {
    /**
     * A null country id is passed through unchanged to selectCreateCountry.
     */
    override fun invoke(countryId: String?) = viewModel.selectCreateCountry(countryId)
}
