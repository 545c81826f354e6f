/*
 * Confirm button for a product editor that passes the trimmed name and description, a price in
 * cents and the active flag to onSubmit.
 */
package com.example.diget.manager.ui.pos

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun EditorConfirmButton(
    cents: Int?,
    name: MutableState<String>,
    onSubmit: (String, String, Int, Boolean) -> Unit,
    description: MutableState<String>,
    isActive: MutableState<Boolean>,
) {
    TextButton(
        onClick = {
            cents?.let {
                // The blank check runs on the untrimmed name, so a name of only spaces never
                // submits, and trimming is applied only to the arguments.
                if (name.value.isNotBlank())
                    onSubmit(
                        name.value.trim(),
                        description.value.trim(),
                        it,
                        isActive.value,
                    )
            }
        },
        enabled = name.value.isNotBlank() && cents != null && cents > 0,
    ) { Text("Confirm") }
}
