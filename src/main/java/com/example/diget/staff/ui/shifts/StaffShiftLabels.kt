package com.example.diget.staff.ui.shifts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Button contents shown on the staff shift screen. */
internal val backLabel: @Composable RowScope.() -> Unit = {
    Text("Back")
}

/**
 * Top-level values, so each label lambda is created once and reused.
 */
internal val refreshLabel: @Composable RowScope.() -> Unit = {
    Text("Refresh")
}
