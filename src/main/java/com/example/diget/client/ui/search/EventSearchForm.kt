/*
 * Renders the event search screen's form and its city-picker dialog. EventSearchForm stores
 * nothing itself: the query, loading flag and suggestions come in as parameters, and every user
 * action goes back out through a callback. EventSearchLocationDialog fetches upcoming cities from
 * EventsRepository once. It keeps that list, a loading flag and the dropdown's open state locally,
 * while the caller holds the chosen city and decides what Apply does.
 */
package com.example.diget.client.ui.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.client.data.EventsRepository
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.EventAutocompleteDto

/**
 * The field shows only the query passed in, so onQueryChange must lead to a new query value or
 * typed text will not appear.
 */
@Composable
fun EventSearchForm(
    query: String,
    isSearching: Boolean,
    suggestions: List<EventAutocompleteDto>,
    onQueryChange: (String) -> Unit,
    onBrowseAll: () -> Unit,
    onBrowseByLocation: () -> Unit,
    onSearchSubmit: () -> Unit,
    onSuggestionClick: (EventAutocompleteDto) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Find your next event", style = MaterialTheme.typography.titleMedium)
        // The spinner fills the trailing slot only while isSearching is true, and the field stays
        // editable during a search.
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Search events") },
            trailingIcon = { if (isSearching) CircularProgressIndicator(modifier = Modifier.padding(end = 8.dp)) },
            singleLine = true
        )
        // A query of only spaces counts as blank, so Search stays disabled and onSearchSubmit
        // cannot fire for it.
        Button(
            onClick = onSearchSubmit,
            modifier = Modifier.fillMaxWidth(),
            enabled = query.isNotBlank()
        ) { Text("Search") }

        // With no suggestions the block is omitted entirely, so spacedBy adds no extra gap before
        // the browse buttons.
        if (suggestions.isNotEmpty()) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // A suggestion with title Jazz Night and city Lyon reads Jazz Night · Lyon.
                // Because clickable comes before padding, the padded area is part of the tap
                // target.
                suggestions.forEach { suggestion ->
                    Text(
                        "${suggestion.title} · ${suggestion.city}",
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSuggestionClick(suggestion) }
                            .padding(vertical = 8.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }

        OutlinedButton(onClick = onBrowseAll, modifier = Modifier.fillMaxWidth()) { Text("Browse all events") }
        OutlinedButton(onClick = onBrowseByLocation, modifier = Modifier.fillMaxWidth()) { Text("Browse by location") }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EventSearchLocationDialog(
    eventsRepository: EventsRepository,
    city: String,
    onCityChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onApply: () -> Unit
) {
    // The selected city is not kept here; it lives with the caller and arrives through the city
    // parameter.
    var cities by remember { mutableStateOf<List<String>>(emptyList()) }
    // Starts true so the first frame shows the spinner rather than the no-cities message.
    var isLoading by remember { mutableStateOf(true) }
    var expanded by remember { mutableStateOf(false) }

    // Loads the available cities once when the dialog is first shown
    LaunchedEffect(Unit) {
        isLoading = true
        // A failed request yields an empty list, which shows the same message as an empty success.
        // Blank names are dropped so no empty menu entries appear.
        cities = when (val result = eventsRepository.getUpcomingCities()) {
            is ApiResult.Success -> result.data.map { it.name }.filter { it.isNotBlank() }
            is ApiResult.Failure -> emptyList()
        }
        isLoading = false
    }

    // Apply is enabled only for a non-blank city, and a tap outside the dialog calls the same
    // onDismiss as Cancel.
    AlertDialog(
        onDismissRequest = onDismiss,
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        },
        confirmButton = {
            TextButton(onClick = onApply, enabled = city.isNotBlank()) { Text("Apply") }
        },
        title = { Text("Choose a city") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Loading is checked first, so the spinner takes priority over the empty-list
                // message while the fetch runs.
                when {
                    isLoading -> CircularProgressIndicator()
                    cities.isEmpty() -> Text("No upcoming events with a city are available yet.")
                    else -> {
                        ExposedDropdownMenuBox(
                            expanded = expanded,
                            onExpandedChange = { expanded = it }
                        ) {
                            // Typed text goes to onCityChange, so Apply can accept a city that is
                            // not in the list. menuAnchor positions the menu under this field.
                            OutlinedTextField(
                                value = city,
                                onValueChange = onCityChange,
                                modifier = Modifier
                                    .menuAnchor()
                                    .fillMaxWidth(),
                                label = { Text("City") },
                                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
                                singleLine = true
                            )
                            ExposedDropdownMenu(
                                expanded = expanded,
                                onDismissRequest = { expanded = false }
                            ) {
                                // Picking an option updates the caller's city and closes only the
                                // menu; the dialog stays open until Apply or Cancel.
                                cities.forEach { option ->
                                    DropdownMenuItem(
                                        text = { Text(option) },
                                        onClick = {
                                            onCityChange(option)
                                            expanded = false
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    )
}
