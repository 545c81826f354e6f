/*
 * Holds one shared composable lambda that renders the text "Back" inside a row.
 */
package com.example.diget.manager.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The RowScope receiver lets this be passed directly as a button's content slot.
 */
internal val profileBackLabel: @Composable RowScope.() -> Unit = { Text(text = "Back") }
