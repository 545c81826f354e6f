/*
 * Shows a bottom sheet for searching events, backed by a view model that holds the query,
 * autocomplete results and location state. Each form action either updates that view model or
 * closes the sheet through onDismiss and then passes the result to searchActions. Browsing by
 * location opens a second dialog, shown beside the sheet and controlled by a flag in the same UI
 * state.
 */
package com.example.diget.client.ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.diget.client.data.EventsRepository

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EventSearchDialog(
    eventsRepository: EventsRepository,
    searchActions: ClientSearchActions,
    onDismiss: () -> Unit
) {
    // viewModel() scopes the instance to the enclosing owner rather than to this sheet, so state
    // from an earlier opening can still be there.
    val viewModel: EventSearchViewModel = viewModel(factory = EventSearchViewModelFactory(eventsRepository))
    val uiState by viewModel.uiState.collectAsState()
    // Skipping the partially expanded state makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Keyed on Unit, this runs reset once each time the dialog enters composition, clearing state
    // left by a previous opening.
    LaunchedEffect(Unit) {
        viewModel.reset()
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            EventSearchForm(
                query = uiState.searchQuery,
                isSearching = uiState.isSearching,
                suggestions = uiState.autocompleteResults,
                onQueryChange = viewModel::onSearchQueryChange,
                onBrowseAll = {
                    onDismiss()
                    searchActions.onBrowseAll()
                },
                onBrowseByLocation = {
                    viewModel.showLocationDialog(true)
                },
                onSearchSubmit = {
                    val q = uiState.searchQuery.trim()
                    if (q.isNotBlank()) {
                        // Only a non-blank query gets here: "  jazz " is passed on as "jazz",
                        // while "   " does nothing and leaves the sheet open.
                        viewModel.clearAutocomplete()
                        onDismiss()
                        searchActions.onSearchSubmit(q)
                    }
                },
                onSuggestionClick = { item ->
                    viewModel.clearAutocomplete()
                    onDismiss()
                    searchActions.onAutocompleteSelect(item)
                }
            )
        }
    }

    // Closing this dialog only hides it and keeps the sheet open. Applying hides it, closes the
    // sheet and passes on the trimmed city, even when it is empty.
    if (uiState.showLocationDialog) {
        EventSearchLocationDialog(
            eventsRepository = eventsRepository,
            city = uiState.locationQuery,
            onCityChange = viewModel::onLocationQueryChange,
            onDismiss = { viewModel.showLocationDialog(false) },
            onApply = {
                val loc = uiState.locationQuery.trim()
                viewModel.showLocationDialog(false)
                onDismiss()
                searchActions.onBrowseByLocation(loc)
            }
        )
    }
}
