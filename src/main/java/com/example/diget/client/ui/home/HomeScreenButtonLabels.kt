/*
 * Holds the fixed text labels for the home screen's buttons, each a composable lambda with a
 * RowScope receiver, which matches the content parameter type of Material 3 buttons.
 */
package com.example.diget.client.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object HomeScreenButtonLabels {
    /**
     * Because each label is a stored val, every call site shares one lambda instance rather than
     * building a new one.
     */
    internal val browseEventsLabel: @Composable RowScope.() -> Unit = @Composable {
        Text("Browse events")
    }
    internal val wishlistLabel: @Composable RowScope.() -> Unit = @Composable {
        Text("Wishlist")
    }
    internal val cartLabel: @Composable RowScope.() -> Unit = @Composable {
        Text("Cart")
    }
    internal val myProfileLabel: @Composable RowScope.() -> Unit = @Composable {
        Text("My profile")
    }
    internal val supportLabel: @Composable RowScope.() -> Unit = @Composable {
        Text("Support")
    }
    internal val signOutLabel: @Composable RowScope.() -> Unit = @Composable {
        Text("Sign out")
    }
}
