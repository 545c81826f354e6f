/*
 * Renders the refresh button's text from the ticket detail state. Reading uiState.value here makes
 * the label recompose when isLoading changes.
 */
package com.example.diget.client.ui.tickets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class TicketRefreshButtonLabel(private val uiState: State<TicketDetailUiState>) {
    @Composable
    operator fun RowScope.invoke() {
        Text(if (uiState.value.isLoading) "Refreshing…" else "Refresh")
    }
}
