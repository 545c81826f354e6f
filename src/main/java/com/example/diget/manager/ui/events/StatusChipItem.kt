/*
 * Renders one status string as a filter chip in a lazy list item. The chip is selected when it
 * equals the form's status, and a click sends onUpdate an updater that copies the form with that
 * status.
 */
package com.example.diget.manager.ui.events

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class StatusChipItem(
    private val items: List<String>,
    private val form: EventEditFormState,
    private val onUpdate: ((EventEditFormState) -> EventEditFormState) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val status = items[index]
        // Plain string equality, so case and spacing must match exactly for the chip to show as
        // selected.
        val selected = form.status == status
        FilterChip(
            selected = selected,
            onClick = { onUpdate { it.copy(status = status) } },
            label = { Text(status) },
        )
    }
}
