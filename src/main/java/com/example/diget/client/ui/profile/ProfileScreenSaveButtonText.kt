package com.example.diget.client.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * Button text display - shows "Saving…" or "Save profile" based on state.
 */
class ProfileScreenSaveButtonText(
    private val uiStateDelegate: State<ProfileUiState>
) {
    /**
     * Reading uiStateDelegate.value during composition makes this label recompose whenever
     * isSaving changes.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(if (uiStateDelegate.value.isSaving) "Saving…" else "Save profile")
    }
}
