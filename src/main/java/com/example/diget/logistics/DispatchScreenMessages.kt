/*
 * Renders the screen's current message and error as text lines, using the primary colour for the
 * message and the error colour for the error.
 */
package com.example.diget.logistics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class DispatchScreenMessages(
    private val message: MutableState<String?>,
    private val error: MutableState<String?>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        // A null value shows nothing, and both lines can appear together when both states are set.
        message.value?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}
