/*
 * Renders a fixed billing and packages page with a back button, a headline and a card holding a
 * notice. It keeps no state and loads no data, and the caller handles leaving the screen through
 * onBack.
 */
package com.example.diget.manager.ui.subscriptions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The caller's modifier comes first in the chain, so the full-size fill and 16dp padding are
 * always applied after it.
 */
@Composable
fun SubscriptionsScreen(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // This click is the only place onBack is called.
        TextButton(onClick = onBack) { Text("Back") }
        Text(
            text = "Billing & packages",
            style = MaterialTheme.typography.headlineSmall,
        )
        Card(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = "This screen is reserved for billing and package controls. Backend package summary or mutation APIs are not exposed yet in the current contracts.",
                modifier = Modifier.padding(16.dp),
            )
        }
    }
}
