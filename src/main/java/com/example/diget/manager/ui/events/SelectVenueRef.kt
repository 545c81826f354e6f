package com.example.diget.manager.ui.events

// Bound reference to EventManagementViewModel.selectVenue.
internal class SelectVenueRef(private val viewModel: EventManagementViewModel) : (String?) -> Unit {
    /**
     * A null venue id is forwarded as-is to selectVenue.
     */
    override fun invoke(venueId: String?) = viewModel.selectVenue(venueId)
}
