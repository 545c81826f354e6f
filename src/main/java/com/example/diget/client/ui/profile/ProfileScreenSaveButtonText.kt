package com.example.diget.client.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * Button text display - shows "Saving…" or "Save profile" based on state.
 */
class ProfileScreenSaveButtonText(
    private val uiState: State<ProfileUiState>
) {
    /**
     * Reading uiState.value during composition makes this label recompose whenever
     * isSaving changes.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(if (uiState.value.isSaving) "Saving…" else "Save profile")
    }
}
