package com.example.diget.client.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each lambda is created once and shared through this object, so callers pass the same content
 * instance on every recomposition rather than allocating new ones.
 */
object HomeScreenComposableSingletons {
    internal val lambda_1: @Composable RowScope.() -> Unit = @Composable {
        Text("Browse events")
    }
    internal val lambda_2: @Composable RowScope.() -> Unit = @Composable {
        Text("Wishlist")
    }
    internal val lambda_3: @Composable RowScope.() -> Unit = @Composable {
        Text("Cart")
    }
    internal val lambda_4: @Composable RowScope.() -> Unit = @Composable {
        Text("My profile")
    }
    internal val lambda_5: @Composable RowScope.() -> Unit = @Composable {
        Text("Support")
    }
    internal val lambda_6: @Composable RowScope.() -> Unit = @Composable {
        Text("Sign out")
    }
}
