package com.example.diget.staff.ui.events

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

/**
 * Search row with a text field showing uiState's searchQuery and a button that calls submitSearch.
 */
private class StaffEventsSearchItem(
    private val viewModel: StaffEventsViewModel,
    private val uiState: State<StaffEventsUiState>,
) : Function3<LazyItemScope, Composer, Int, Unit> {

  @Composable
  override fun invoke(
      item: LazyItemScope,
      composer: Composer,
      changed: Int,
  ) {
    if (((changed and 0b10001) == 0b10000) && composer.skipping) {
      composer.skipToGroupEnd()
      return
    }
    if (isTraceInProgress()) {
      traceEventStart(
          -18553217,
          changed,
          -1,
          "com.example.diget.staff.ui.events.StaffEventsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (StaffEventsScreen.kt:134)",
      )
    }

    // The text comes from uiState, not local state. Each edit goes to updateSearchQuery, and the
    // field shows whatever query the view model then exposes.
    val searchQuery = uiState.value.searchQuery
    OutlinedTextField(
        value = searchQuery,
        onValueChange = viewModel::updateSearchQuery,
        modifier = Modifier.fillMaxWidth(),
        label = ComposableSingletons.StaffEventsScreenKt.lambda_7,
    )
    Button(
        onClick = viewModel::submitSearch,
        modifier = Modifier.fillMaxWidth(),
        content = ComposableSingletons.StaffEventsScreenKt.lambda_8,
    )
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
}
