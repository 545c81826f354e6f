/*
 * Renders the body of a modal staff navigation drawer: a header with the brand logo and a "Staff
 * menu" title, then navigation entries, then a separate log-out entry. Four entries are always
 * shown. Five more each appear only when their matching boolean on trayActions is true, so the
 * drawer holds between five and ten items including Log out. Every entry's click calls
 * onItemSelected first and then the matching trayActions callback. No entry passes selected =
 * true, so none is drawn as the current destination.
 */
package com.example.diget.staff.ui.components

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.diget.shared.branding.BrandLogo

/**
 * Staff navigation drawer with a fixed entry order.
 */
@Composable
fun StaffMenuDrawerSheet(
    trayActions: StaffTrayActions,
    onItemSelected: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier applies to the sheet itself; the header and the items use their own
    // modifiers.
    ModalDrawerSheet(modifier = modifier) {
        // Header block, where the 8 dp spacing separates the logo from the title.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            BrandLogo()
            Text(
                text = "Staff menu",
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

        // Full-width divider between the header and the entries.
        HorizontalDivider()
        // Built once and shared so every entry gets the same standard drawer inset.
        val itemModifier = Modifier.padding(NavigationDrawerItemDefaults.ItemPadding)

        // Entry order is fixed; optional entries appear only when their tray flag is set.
        NavigationDrawerItem(
            label = { Text("Events") },
            selected = false,
            onClick = {
                onItemSelected()
                trayActions.onNavigateEvents()
            },
            modifier = itemModifier,
        )
        // Each fixed entry follows the same pattern: notify onItemSelected, then invoke the single
        // navigation callback for that entry.
        NavigationDrawerItem(
            label = { Text("Master calendar") },
            selected = false,
            onClick = {
                onItemSelected()
                trayActions.onNavigateCalendar()
            },
            modifier = itemModifier,
        )
        NavigationDrawerItem(
            label = { Text("Ticket lookup") },
            selected = false,
            onClick = {
                onItemSelected()
                trayActions.onNavigateTicketLookup()
            },
            modifier = itemModifier,
        )
        NavigationDrawerItem(
            label = { Text("User lookup") },
            selected = false,
            onClick = {
                onItemSelected()
                trayActions.onNavigateUserLookup()
            },
            modifier = itemModifier,
        )
        // Flags are read during composition, so an entry appears or disappears when this
        // composable recomposes with different flag values. For example, with only showScanner and
        // showPos true, the order is Events, Master calendar, Ticket lookup, User lookup, Scanner,
        // POS, then Log out.
        if (trayActions.showScanner) {
            NavigationDrawerItem(
                label = { Text("Scanner") },
                selected = false,
                onClick = {
                    onItemSelected()
                    trayActions.onNavigateScanner()
                },
                modifier = itemModifier,
            )
        }
        if (trayActions.showShifts) {
            NavigationDrawerItem(
                label = { Text("Shifts") },
                selected = false,
                onClick = {
                    onItemSelected()
                    trayActions.onNavigateShifts()
                },
                modifier = itemModifier,
            )
        }
        if (trayActions.showWallet) {
            NavigationDrawerItem(
                label = { Text("Wallet") },
                selected = false,
                onClick = {
                    onItemSelected()
                    trayActions.onNavigateWallet()
                },
                modifier = itemModifier,
            )
        }
        if (trayActions.showPos) {
            NavigationDrawerItem(
                label = { Text("POS") },
                selected = false,
                onClick = {
                    onItemSelected()
                    trayActions.onNavigatePos()
                },
                modifier = itemModifier,
            )
        }
        // Field dispatch is the last optional entry, so when shown it sits directly above the
        // log-out divider.
        if (trayActions.showDispatch) {
            NavigationDrawerItem(
                label = { Text("Field dispatch") },
                selected = false,
                onClick = {
                    onItemSelected()
                    trayActions.onNavigateDispatch()
                },
                modifier = itemModifier,
            )
        }

        // The vertically padded divider keeps Log out visually apart from the navigation entries.
        HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
        // Log out is always shown last, whatever the flags are, and onItemSelected still runs
        // before onLogout.
        NavigationDrawerItem(
            label = { Text("Log out") },
            selected = false,
            onClick = {
                onItemSelected()
                trayActions.onLogout()
            },
            modifier = itemModifier,
        )
    }
}
