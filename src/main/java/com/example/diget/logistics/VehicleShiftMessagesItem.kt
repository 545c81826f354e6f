/*
 * Renders the shared message and error states as text inside a lazy-list item.
 */
package com.example.diget.logistics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class VehicleShiftMessagesItem(
    private val message: MutableState<String?>,
    private val error: MutableState<String?>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Each line shows only while its state is non-null, and both can show at once: the message
        // in the theme's primary colour, the error in its error colour.
        message.value?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}
