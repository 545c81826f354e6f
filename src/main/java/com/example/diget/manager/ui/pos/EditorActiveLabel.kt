/*
 * Shows the word Active or Inactive from a shared boolean state, and updates when that state
 * changes.
 */
package com.example.diget.manager.ui.pos

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun RowScope.EditorActiveLabel(isActive: MutableState<Boolean>) {
    Text(if (isActive.value) "Active" else "Inactive")
}
