/*
 * Immutable add-venue form input: a name, optional country and city ids, and the cities offered
 * for selection.
 */
package com.example.diget.manager.ui.events

import com.example.diget.shared.network.dto.CityCatalogDto

data class AddVenueFormState(
    val name: String = "",
    val countryId: String? = null,
    val cityId: String? = null,
    val cities: List<CityCatalogDto> = emptyList()
)
