/*
 * Holds three composable lambdas that each render one fixed Text, for use as button labels.
 */
package com.example.diget.client.ui.checkout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The RowScope receiver matches the content slot of Material 3 buttons, so each value can be
 * passed directly as a button's content.
 */
@Suppress("ktlint:standard:function-naming")
internal val viewMyTicketsLabel: @Composable RowScope.() -> Unit = {
    Text(text = "View my tickets")
}

@Suppress("ktlint:standard:function-naming")
internal val viewOrdersLabel: @Composable RowScope.() -> Unit = {
    Text(text = "View orders")
}

@Suppress("ktlint:standard:function-naming")
internal val backToHomeLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Back to home")
}
