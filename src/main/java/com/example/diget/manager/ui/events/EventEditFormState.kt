package com.example.diget.manager.ui.events

import com.example.diget.shared.network.dto.CityCatalogDto
import com.example.diget.shared.network.dto.CountryCatalogDto
import com.example.diget.shared.network.dto.EventImageDto
import com.example.diget.shared.network.dto.VenueImageDto
import com.example.diget.shared.network.dto.VenueOptionDto

/** Fields of the edit-event form. */
data class EventEditFormState(
    val eventId: String = "",
    val title: String = "",
    val description: String = "",
    val venue: String = "",
    val city: String = "",
    val country: String = "",
    val venues: List<VenueOptionDto> = emptyList(),
    val selectedVenueId: String? = null,
    val countries: List<CountryCatalogDto> = emptyList(),
    val cities: List<CityCatalogDto> = emptyList(),
    val countryId: String? = null,
    val cityId: String? = null,
    val geoLockedFromVenue: Boolean = false,
    val startAt: String = "",
    val endAt: String = "",
    val startAtDisplay: String = "",
    val endAtDisplay: String = "",
    val categoryId: Int? = null,
    val ageRestriction: String = "all_ages",
    val status: String = "draft",
    val eventImages: List<EventImageDto> = emptyList(),
    val editableTicketTypes: List<PendingTicketTypeRow> = emptyList(),
    /** IDs of the removed ticket types. */
    val deletedTicketTypeIds: List<Int> = emptyList(),
    val venueImages: List<VenueImageDto> = emptyList(),
    val isLoadingDetail: Boolean = false
)
