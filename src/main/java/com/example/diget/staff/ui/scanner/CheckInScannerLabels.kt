/*
 * Defines composable button contents for the check-in scanner screen, each a RowScope lambda that
 * renders one fixed text string.
 */
package com.example.diget.staff.ui.scanner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Button contents shown on the check-in scanner screen. */
internal val grantCameraAccessLabel: @Composable RowScope.() -> Unit = {
    Text("Grant camera access")
}

internal val scanNextLabel: @Composable RowScope.() -> Unit = {
    Text("Scan next")
}

/**
 * Renders the same "Scan next" text as scanNextLabel.
 */
internal val scanNextLabelAlt: @Composable RowScope.() -> Unit = {
    Text("Scan next")
}
