/*
 * Renders the manager navigation drawer: a header with the brand logo and a title, a divider,
 * eight navigation entries, a second divider and a Logout entry. Every entry's click runs the
 * caller's onItemSelected first and then the matching callback from ManagerTrayActions. The sheet
 * keeps no state of its own, and every entry passes selected = false, so none is ever highlighted
 * as the current screen.
 */
package com.example.diget.manager.ui.components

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

/** ModalDrawer content for the manager menu; each item calls [onItemSelected] before its action. */
@Composable
fun ManagerMenuDrawerSheet(
    trayActions: ManagerTrayActions,
    onItemSelected: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ModalDrawerSheet(modifier = modifier) {
        // The header column fills the sheet width, with 16dp horizontal and 20dp vertical padding.
        // It puts 8dp between the logo and the title.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            BrandLogo()
            Text(
                text = "Manager menu",
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        HorizontalDivider()

        // One modifier built from the Material default item padding is shared by all nine entries,
        // so they line up identically; changing it here shifts every entry at once.
        val itemModifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding)

        // Inside onClick, onItemSelected runs before the navigation callback; swapping the two
        // would let navigation start before the caller's selection hook has run.
        NavigationDrawerItem(
            label = { Text("Store Dashboard") },
            selected = false,
            onClick = { onItemSelected(); trayActions.onNavigateDashboard() },
            modifier = itemModifier,
        )
        NavigationDrawerItem(
            label = { Text("Users & Payroll") },
            selected = false,
            onClick = { onItemSelected(); trayActions.onNavigateUsers() },
            modifier = itemModifier,
        )
        NavigationDrawerItem(
            label = { Text("Staff Activity") },
            selected = false,
            onClick = { onItemSelected(); trayActions.onNavigateStaffActivity() },
            modifier = itemModifier,
        )
        NavigationDrawerItem(
            label = { Text("Approve Event Orders") },
            selected = false,
            onClick = { onItemSelected(); trayActions.onNavigateEvents() },
            modifier = itemModifier,
        )
        NavigationDrawerItem(
            label = { Text("Store Calendar") },
            selected = false,
            onClick = { onItemSelected(); trayActions.onNavigateCalendar() },
            modifier = itemModifier,
        )
        NavigationDrawerItem(
            label = { Text("Shared Wallet") },
            selected = false,
            onClick = { onItemSelected(); trayActions.onNavigateWallet() },
            modifier = itemModifier,
        )
        NavigationDrawerItem(
            label = { Text("Point of Sale (POS)") },
            selected = false,
            onClick = { onItemSelected(); trayActions.onNavigatePos() },
            modifier = itemModifier,
        )
        NavigationDrawerItem(
            label = { Text("My Profile") },
            selected = false,
            onClick = { onItemSelected(); trayActions.onNavigateProfile() },
            modifier = itemModifier,
        )
        // The extra 8dp vertical padding sets Logout apart from the navigation entries above it.
        HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
        // Logout follows the same order as the other entries: onItemSelected first, then onLogout.
        NavigationDrawerItem(
            label = { Text("Logout") },
            selected = false,
            onClick = { onItemSelected(); trayActions.onLogout() },
            modifier = itemModifier,
        )
    }
}
