/*
 * A row-scoped composable lambda that draws the sign-out button's label.
 */
package com.example.diget.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val roleHomeSignOutButtonContent: @Composable RowScope.() -> Unit = {
    Text("Sign out")
}
