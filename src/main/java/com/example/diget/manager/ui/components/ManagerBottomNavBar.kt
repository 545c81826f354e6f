/*
 * Draws a four-item Material 3 bottom navigation bar with one item per ManagerBottomTab entry. It
 * holds no state: the caller passes in the current tab and receives clicks through onSelectTab. A
 * highlight therefore moves only when the caller recomposes with a new selectedTab. Each item
 * shows the enum's label as its text.
 */
package com.example.diget.manager.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Passing null for selectedTab leaves every item unhighlighted, since no enum entry equals null;
 * the modifier is applied only to the outer bar.
 */
@Composable
fun ManagerBottomNavBar(
    selectedTab: ManagerBottomTab?,
    onSelectTab: (ManagerBottomTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    NavigationBar(modifier = modifier) {
        // The order of the items here sets their left-to-right order on screen, whatever the
        // enum's declaration order; a new enum entry gets no item until one is added here.
        NavigationBarItem(
            selected = selectedTab == ManagerBottomTab.TICKETS,
            onClick = { onSelectTab(ManagerBottomTab.TICKETS) },
            icon = {
                Icon(
                    imageVector = Icons.Default.Home,
                    contentDescription = null,
                )
            },
            label = { Text(ManagerBottomTab.TICKETS.label) },
        )
        NavigationBarItem(
            selected = selectedTab == ManagerBottomTab.MANAGE_EVENTS,
            onClick = { onSelectTab(ManagerBottomTab.MANAGE_EVENTS) },
            icon = {
                Icon(
                    imageVector = Icons.Default.LocalShipping,
                    contentDescription = null,
                )
            },
            label = { Text(ManagerBottomTab.MANAGE_EVENTS.label) },
        )
        NavigationBarItem(
            selected = selectedTab == ManagerBottomTab.CALENDAR,
            onClick = { onSelectTab(ManagerBottomTab.CALENDAR) },
            icon = {
                Icon(
                    imageVector = Icons.Default.DateRange,
                    contentDescription = null,
                )
            },
            label = { Text(ManagerBottomTab.CALENDAR.label) },
        )
        NavigationBarItem(
            selected = selectedTab == ManagerBottomTab.SCANNER,
            onClick = { onSelectTab(ManagerBottomTab.SCANNER) },
            icon = {
                Icon(
                    imageVector = Icons.Default.QrCodeScanner,
                    contentDescription = null,
                )
            },
            label = { Text(ManagerBottomTab.SCANNER.label) },
        )
    }
}
