/*
 * Draws the paged events as one LazyColumn. The first two items are the back button and the title,
 * followed by one reused Discover row per event, then an empty notice or a spinner depending on
 * the loading flags. The scroll position lives in the caller's listState.
 */
package com.example.diget.client.ui.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.client.ui.components.DiscoverEventRow

/** The paged events list inside the pull-to-refresh box: back, title, rows and a loader. */
@Composable
fun EventsListPullContent(
    listState: LazyListState,
    onBack: () -> Unit,
    uiState: EventsListUiState,
    onOpenEvent: (String) -> Unit,
) {
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item { TextButton(onClick = onBack) { Text("Back") } }
        item { Text(uiState.title, style = MaterialTheme.typography.headlineSmall) }
        // Keying rows by event id keeps each row's state tied to its event as pages are appended.
        // Duplicate ids in events would make LazyColumn throw.
        items(uiState.events, key = { it.id }) { event -> DiscoverEventRow(event, onOpenEvent) }
        // The empty notice waits until loading ends, so a first load shows only the spinner
        // instead of "No events found."
        if (!uiState.isLoading && uiState.events.isEmpty()) {
            item { Text("No events found.") }
        }
        // One spinner covers both the first load and loading more pages, and it is appended after
        // the last row.
        if (uiState.isLoading || uiState.isLoadingMore) {
            item {
                Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
        }
    }
}
