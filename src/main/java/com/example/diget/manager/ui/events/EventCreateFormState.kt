/*
 * Immutable state of an event-creation form, holding free-text venue and place fields beside the
 * chosen venue, country and city ids and their catalog lists. It starts in Cape Town, South Africa
 * with one blank ticket-type row.
 */
package com.example.diget.manager.ui.events

import com.example.diget.shared.network.dto.CityCatalogDto
import com.example.diget.shared.network.dto.CountryCatalogDto
import com.example.diget.shared.network.dto.VenueOptionDto

/**
 * The display defaults are computed separately from defaultStartAt() and defaultEndAt() only when
 * a value is omitted, so copy(startAt = …) leaves startAtDisplay unchanged unless it is passed as
 * well.
 */
data class EventCreateFormState(
    val title: String = "",
    val slug: String = "",
    val description: String = "",
    val venue: String = "",
    val city: String = "Cape Town",
    val country: String = "South Africa",
    val venues: List<VenueOptionDto> = emptyList(),
    val selectedVenueId: String? = null,
    val countries: List<CountryCatalogDto> = emptyList(),
    val cities: List<CityCatalogDto> = emptyList(),
    val countryId: String? = null,
    val cityId: String? = null,
    /** When true, country/city come from the selected venue. */
    val geoLockedFromVenue: Boolean = false,
    val startAt: String = defaultStartAt(),
    val endAt: String = defaultEndAt(),
    /** Display forms of [startAt] and [endAt]. */
    val startAtDisplay: String = formatDateDisplay(defaultStartAt()),
    val endAtDisplay: String = formatDateDisplay(defaultEndAt()),
    val categoryId: Int? = null,
    /** Starts with one empty ticket type row. */
    val pendingTicketTypes: List<PendingTicketTypeRow> = listOf(
        PendingTicketTypeRow()
    )
)
