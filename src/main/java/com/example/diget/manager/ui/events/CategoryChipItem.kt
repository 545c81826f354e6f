/*
 * Renders one category as a filter chip in a lazy list item. The chip is selected when the form's
 * category id matches, and a click sends onUpdate an updater that copies the form with that
 * category id.
 */
package com.example.diget.manager.ui.events

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import com.example.diget.shared.network.dto.CategoryDto

private class CategoryChipItem(
    private val items: List<CategoryDto>,
    private val form: EventEditFormState,
    private val onUpdate: ((EventEditFormState) -> EventEditFormState) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items, so the lazy list's item count must match this list.
        val category = items[index]
        val selected = form.categoryId == category.id
        FilterChip(
            selected = selected,
            onClick = { onUpdate { it.copy(categoryId = category.id) } },
            label = {
                Text(
                    category.name,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            },
        )
    }
}
