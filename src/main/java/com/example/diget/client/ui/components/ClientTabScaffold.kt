/*
 * Wraps one client tab's content in a Material 3 scaffold with an optional header, a bottom
 * navigation bar and, when tray actions are given, a modal menu drawer. Local UI state is a flag
 * that shows the event search dialog, raised by the bottom bar's search button, and a drawer state
 * toggled by the menu button. The same scaffold body is either placed inside the drawer or
 * rendered directly, so header, bottom bar and content behave alike in both cases.
 */
package com.example.diget.client.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.client.data.EventsRepository
import com.example.diget.client.ui.search.ClientSearchActions
import com.example.diget.client.ui.search.EventSearchDialog
import com.example.diget.shared.branding.BrandLogo
import com.example.diget.shared.ui.DigetScreenHeader
import kotlinx.coroutines.launch

@Composable
fun ClientTabScaffold(
    currentTab: ClientTab,
    onSelectTab: (ClientTab) -> Unit,
    eventsRepository: EventsRepository,
    searchActions: ClientSearchActions,
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    showHeader: Boolean = true,
    trayActions: ClientTrayActions? = null,
    content: @Composable (PaddingValues) -> Unit,
) {
    // Held with remember only, so the dialog flag resets if this composable leaves composition.
    var showSearchDialog by remember { mutableStateOf(false) }
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // Reading isOpen here makes recomposition follow the drawer, so the menu icon and label stay
    // in step with it.
    val drawerOpen = drawerState.isOpen

    // The dialog is composed beside the scaffold, and dismissing it clears the flag that shows it.
    if (showSearchDialog) {
        EventSearchDialog(
            eventsRepository = eventsRepository,
            searchActions = searchActions,
            onDismiss = { showSearchDialog = false },
        )
    }

    // Stays null without tray actions, and that null removes the menu button from both the header
    // and the fallback row below.
    val onMenuClick: (() -> Unit)? = trayActions?.let {
        {
            // open and close are suspending animations, so they run in the composition's coroutine
            // scope; the branch reads the state at click time, making each tap a toggle.
            scope.launch {
                if (drawerState.isOpen) drawerState.close() else drawerState.open()
            }
        }
    }

    // Kept as a lambda so the same scaffold can serve as drawer content or stand alone.
    val body: @Composable () -> Unit = {
        Scaffold(
            modifier = modifier,
            topBar = {
                if (showHeader) {
                    DigetScreenHeader(
                        title = title,
                        subtitle = subtitle,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        drawerOpen = drawerOpen,
                        onMenuClick = onMenuClick,
                    )
                } else if (onMenuClick != null) {
                    // With the header hidden, this compact row still offers the menu button; with
                    // neither header nor tray actions the top bar stays empty.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        IconButton(onClick = onMenuClick) {
                            Icon(
                                imageVector = if (drawerOpen) Icons.Default.Close else Icons.Default.Menu,
                                contentDescription = if (drawerOpen) "Close menu" else "Open menu",
                            )
                        }
                        BrandLogo()
                    }
                }
            },
            bottomBar = {
                ClientBottomNavBar(
                    selectedTab = currentTab,
                    onSelectTab = onSelectTab,
                    onSearchClick = { showSearchDialog = true },
                )
            },
        ) { innerPadding ->
            content(innerPadding)
        }
    }

    // Only this branch uses drawerState; otherwise it is created but never shown.
    if (trayActions != null) {
        ModalNavigationDrawer(
            drawerState = drawerState,
            drawerContent = {
                ClientMenuDrawerSheet(
                    trayActions = trayActions,
                    // Snaps shut: an item that navigates away would cut a close animation short,
                    // and the tab would come back with its saved drawer still open.
                    onItemSelected = { scope.launch { drawerState.snapTo(DrawerValue.Closed) } },
                )
            },
            content = { body() },
        )
    } else {
        body()
    }
}
