/*
 * Draws the event list's filter controls inside one lazy list item: a search field, a row of
 * status chips and two reload buttons. The composable holds no state of its own; it reads uiState
 * and sends every input to the view model. Callbacks are remembered per view model, and per chip
 * value, so recomposition reuses the same instances.
 */
package com.example.diget.manager.ui.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.EventManagementFiltersItem(
    viewModel: EventManagementViewModel,
    uiState: State<EventManagementUiState>,
) {
    // One snapshot drives the search field and both buttons; the chips read uiState.value again
    // inside their own item lambdas.
    val state = uiState.value
    OutlinedTextField(
        value = state.search,
        onValueChange = remember(viewModel) { viewModel::updateSearch },
        label = { Text("Search events") },
        modifier = Modifier.fillMaxWidth(),
    )

    Text(
        text = "Status",
        style = MaterialTheme.typography.labelLarge,
        modifier = Modifier.padding(top = 8.dp, bottom = 4.dp),
    )
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A null filter value is keyed as "all" so every key is non-null; two entries with equal
        // values would give duplicate keys, which LazyRow rejects.
        items(
            items = EVENT_STATUS_FILTERS,
            key = { (value, _) -> value ?: "all" },
            contentType = { null },
        ) { (value, label) ->
            FilterChip(
                selected = uiState.value.statusFilter == value,
                onClick = remember(viewModel, value) { { viewModel.selectStatusFilter(value) } },
                label = { Text(label) },
            )
        }
    }

    // Both buttons take weight 1f, so they split the width left after the 8 dp gap equally.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Disabled while loading so this button cannot start a second load; Refresh all stays
        // enabled.
        Button(
            onClick = remember(viewModel) { viewModel::loadEvents },
            enabled = !state.loading,
            modifier = Modifier.weight(1f),
        ) {
            Text(if (state.loading) "Loading..." else "Refresh")
        }
        Button(
            onClick = remember(viewModel) { viewModel::refreshAll },
            modifier = Modifier.weight(1f),
        ) {
            // Uses the same loading flag as Refresh, so both buttons show progress text during any
            // load.
            Text(if (state.loading) "Refreshing..." else "Refresh all")
        }
    }
}
