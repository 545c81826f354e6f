/*
 * Shows a text button that calls onBack, then an "Order detail" heading, as one lazy-list entry.
 */
package com.example.diget.client.ui.orders

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

class BackButtonItem(
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        TextButton(
            onClick = onBack,
            content = { Text("Back") },
        )
        // The heading follows the button directly, with no layout wrapping the two.
        Text(
            text = "Order detail",
            style = MaterialTheme.typography.headlineSmall,
        )
    }
}
