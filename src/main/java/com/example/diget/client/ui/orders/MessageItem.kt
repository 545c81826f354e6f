/*
 * Shows one message string as a lazy-list entry, in the theme's primary color and medium body text
 * style.
 */
package com.example.diget.client.ui.orders

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class MessageItem(
    private val message: String,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(
            message,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
