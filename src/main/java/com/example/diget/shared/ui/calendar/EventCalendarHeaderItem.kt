/*
 * Wraps the shared screen header as a lazy-list item, passing through the title, subtitle and back
 * callback fixed at construction.
 */
package com.example.diget.shared.ui.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.diget.shared.ui.DigetScreenHeader

internal class EventCalendarHeaderItem(
    private val title: String,
    private val subtitle: String,
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        with(scope) {
            DigetScreenHeader(
                title = title,
                subtitle = subtitle,
                onBack = onBack,
            )
        }
    }
}
