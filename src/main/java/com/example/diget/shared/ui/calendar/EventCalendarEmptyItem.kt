/*
 * Renders the empty state as a lazy-list item, showing a fixed "No events" title above the message
 * supplied at construction.
 */
package com.example.diget.shared.ui.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.diget.shared.ui.EmptyStateView

internal class EventCalendarEmptyItem(
    private val emptyMessage: String,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        with(scope) {
            EmptyStateView(
                title = "No events",
                message = emptyMessage,
            )
        }
    }
}
