package com.example.diget.manager.ui.events

// Bound reference to EventManagementViewModel.selectCreateCity.
internal class SelectCreateCityRef(private val viewModel: EventManagementViewModel) : (String?) -> Unit {
    /**
     * A null city id is passed through unchanged to selectCreateCity.
     */
    override fun invoke(cityId: String?) = viewModel.selectCreateCity(cityId)
}
