/*
 * Renders the save button text, which changes while a save is in progress.
 */
package com.example.diget.manager.ui.events

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun CreatePromotionDialogSaveLabel(isSaving: Boolean) {
    Text(if (isSaving) "Saving…" else "Save promotion")
}
