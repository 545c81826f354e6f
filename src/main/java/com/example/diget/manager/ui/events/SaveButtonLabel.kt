/*
 * Button row content that reads "Saving…" while isSaving is true and "Save" otherwise.
 */
package com.example.diget.manager.ui.events

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class SaveButtonLabel(
    private val isSaving: Boolean,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(if (isSaving) "Saving…" else "Save")
    }
}
