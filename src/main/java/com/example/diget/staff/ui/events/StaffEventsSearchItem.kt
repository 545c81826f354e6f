/*
 * Draws a search field and a full-width search button inside a lazy list item. The field shows the
 * searchQuery from uiState and passes each edit to the view model's updateSearchQuery, and the
 * button calls submitSearch.
 */
package com.example.diget.staff.ui.events

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

internal class StaffEventsSearchItem(
    private val viewModel: StaffEventsViewModel,
    private val uiState: State<StaffEventsUiState>,
) {

  @Composable
  operator fun invoke(
      item: LazyItemScope,
  ) {

    // Reading uiState.value during composition subscribes this item, so it recomposes and shows
    // the new query whenever the state changes.
    val searchQuery = uiState.value.searchQuery
    OutlinedTextField(
        value = searchQuery,
        onValueChange = viewModel::updateSearchQuery,
        modifier = Modifier.fillMaxWidth(),
        label = searchFieldLabel,
    )
    Button(
        onClick = viewModel::submitSearch,
        modifier = Modifier.fillMaxWidth(),
        content = searchButtonLabel,
    )
  }
}
