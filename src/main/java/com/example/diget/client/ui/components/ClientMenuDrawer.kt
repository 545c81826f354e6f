/*
 * Builds the contents of a modal navigation drawer: a header with the brand logo and a "Menu"
 * title, a divider, a list of destination items, a second divider and a sign-out item. Each item's
 * click is wrapped by handle so that the caller's onItemSelected runs before the matching callback
 * from ClientTrayActions. Item labels mix ClientTab labels with fixed strings. No item is ever
 * drawn as selected, since each passes selected = false.
 */
package com.example.diget.client.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.diget.shared.branding.BrandLogo

/**
 * The caller supplies the drawer state and callbacks; this function keeps no state of its own, so
 * it draws the same items on every recomposition.
 */
@Composable
fun ClientMenuDrawerSheet(
    trayActions: ClientTrayActions,
    onItemSelected: () -> Unit,
    modifier: Modifier = Modifier
) {
    ModalDrawerSheet(modifier = modifier) {
        // Header block, padded apart from the item list; spacedBy puts 8dp between the logo and
        // the title.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            verticalArrangement  = Arrangement.spacedBy(8.dp),
        ) {
            BrandLogo()
            Text(
                text  = "Menu",
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        HorizontalDivider()

        // One shared modifier gives every item the Material default drawer item padding, so all
        // rows line up with each other.
        val itemModifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding)

        // Notifies the drawer owner first, then runs the item's own action
        fun handle(action: () -> Unit) = { onItemSelected(); action() }

        // handle builds a fresh wrapper lambda on each composition; the wrapped callback is read
        // from trayActions at that moment.
        NavigationDrawerItem(
            label    = { Text(ClientTab.DISCOVER.label) },
            selected = false,
            onClick  = handle(trayActions.onNavigateDiscover),
            modifier = itemModifier,
        )
        NavigationDrawerItem(
            label    = { Text(ClientTab.CART.label) },
            selected = false,
            onClick  = handle(trayActions.onNavigateCart),
            modifier = itemModifier,
        )
        NavigationDrawerItem(
            label    = { Text("Contact support") },
            selected = false,
            onClick  = handle(trayActions.onNavigateWishlist),
            modifier = itemModifier,
        )
        NavigationDrawerItem(
            label    = { Text(ClientTab.TICKETS.label) },
            selected = false,
            onClick  = handle(trayActions.onNavigateTickets),
            modifier = itemModifier,
        )
        NavigationDrawerItem(
            label    = { Text("Shipment history") },
            selected = false,
            onClick  = handle(trayActions.onNavigateOrders),
            modifier = itemModifier,
        )
        NavigationDrawerItem(
            label    = { Text(ClientTab.CALENDAR.label) },
            selected = false,
            onClick  = handle(trayActions.onNavigateCalendar),
            modifier = itemModifier,
        )
        NavigationDrawerItem(
            label    = { Text(ClientTab.WALLET.label) },
            selected = false,
            onClick  = handle(trayActions.onNavigateWallet),
            modifier = itemModifier,
        )
        NavigationDrawerItem(
            label    = { Text(ClientTab.PROFILE.label) },
            selected = false,
            onClick  = handle(trayActions.onNavigateProfile),
            modifier = itemModifier,
        )

        // Vertical padding sets sign-out apart from the navigation items above it.
        HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))

        // Sign-out also goes through handle, so onItemSelected runs before onLogout, in the same
        // order as the navigation items.
        NavigationDrawerItem(
            label    = { Text("Sign Out") },
            selected = false,
            onClick  = handle(trayActions.onLogout),
            modifier = itemModifier,
        )
    }
}
