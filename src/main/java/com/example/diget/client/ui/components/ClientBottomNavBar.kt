/*
 * Renders the client's bottom navigation as a stateless Material 3 bar. The caller owns the
 * selected ClientTab and learns of taps through onSelectTab, so the highlight moves only when the
 * caller passes a new selectedTab. Each item compares its own fixed tab against selectedTab and
 * shows that tab's label property.
 */
package com.example.diget.client.ui.components

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Compact 5-item bottom navigation bar with no window insets.
 *
 * @param selectedTab  The currently active tab.
 * @param onSelectTab  Called with the tab the user taps.
 * @param onSearchClick Search callback; not used by this bar.
 */
@Composable
fun ClientBottomNavBar(
    selectedTab: ClientTab,
    onSelectTab: (ClientTab) -> Unit,
    @Suppress("UNUSED_PARAMETER") onSearchClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The fixed 56.dp height overrides the default bar height, and the zero insets stop the bar
    // from padding itself for the system navigation area, so any such padding has to come from the
    // surrounding layout.
    NavigationBar(
        modifier       = modifier.height(56.dp),
        tonalElevation = NavigationBarDefaults.Elevation,
        windowInsets   = WindowInsets(0, 0, 0, 0)
    ) {
        // Each icon has a null content description, so accessibility relies on the label text, and
        // alwaysShowLabel keeps labels visible on unselected items too.
        NavigationBarItem(
            selected = selectedTab == ClientTab.DISCOVER,
            onClick  = { onSelectTab(ClientTab.DISCOVER) },
            icon     = { Icon(Icons.Filled.Home, null) },
            label    = { Text(ClientTab.DISCOVER.label) },
            alwaysShowLabel = true
        )
        // Each item names its tab in both the selected test and the click handler, so a ClientTab
        // value with no item here never appears in the bar.
        NavigationBarItem(
            selected = selectedTab == ClientTab.CART,
            onClick  = { onSelectTab(ClientTab.CART) },
            icon     = { Icon(Icons.Filled.ShoppingCart, null) },
            label    = { Text(ClientTab.CART.label) },
            alwaysShowLabel = true
        )
        NavigationBarItem(
            selected = selectedTab == ClientTab.CALENDAR,
            onClick  = { onSelectTab(ClientTab.CALENDAR) },
            icon     = { Icon(Icons.Filled.DateRange, null) },
            label    = { Text(ClientTab.CALENDAR.label) },
            alwaysShowLabel = true
        )
        // The tickets tab uses the Info icon rather than a ticket-specific one.
        NavigationBarItem(
            selected = selectedTab == ClientTab.TICKETS,
            onClick  = { onSelectTab(ClientTab.TICKETS) },
            icon     = { Icon(Icons.Filled.Info, null) },
            label    = { Text(ClientTab.TICKETS.label) },
            alwaysShowLabel = true
        )
        // Items appear in declaration order, so the profile item is always the last one.
        NavigationBarItem(
            selected = selectedTab == ClientTab.PROFILE,
            onClick  = { onSelectTab(ClientTab.PROFILE) },
            icon     = { Icon(Icons.Filled.Person, null) },
            label    = { Text(ClientTab.PROFILE.label) },
            alwaysShowLabel = true
        )
    }
}
