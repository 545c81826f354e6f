/*
 * Builds the staff tab layout around one drawer state shared by the header's menu button and the
 * drawer sheet. The button toggles the drawer, and the sheet closes it after a choice, both
 * through coroutines in the composition's scope because open and close suspend while animating.
 * The header also gets the current open flag, and the caller's content gets the Scaffold's
 * padding.
 */
package com.example.diget.staff.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.shared.ui.DigetScreenHeader
import kotlinx.coroutines.launch

/**
 * Staff tab shell: a [DigetScreenHeader] top bar inside a [ModalNavigationDrawer],
 * with [StaffMenuDrawerSheet] as the drawer content.
 */
@Composable
fun StaffTabScaffold(
    trayActions: StaffTrayActions,
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    content: @Composable (PaddingValues) -> Unit,
) {
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // Read during composition, so a change of drawer state recomposes this and the header gets the
    // new flag.
    val isOpen = drawerState.isOpen
    val onMenuClick = remember(scope, drawerState) {
        {
            scope.launch {
                // Checks the live state when the coroutine runs instead of the captured isOpen
                // value.
                if (drawerState.isOpen) drawerState.close() else drawerState.open()
            }
            // Makes the lambda return Unit instead of the Job from launch.
            Unit
        }
    }

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            // Closes the drawer after a menu entry is chosen.
            val closeDrawer = remember(scope, drawerState) {
                {
                    scope.launch { drawerState.close() }
                    Unit
                }
            }
            StaffMenuDrawerSheet(
                trayActions = trayActions,
                onItemSelected = closeDrawer,
            )
        },
    ) {
        Scaffold(
            modifier = modifier,
            topBar = {
                DigetScreenHeader(
                    title = title,
                    subtitle = subtitle,
                    onMenuClick = onMenuClick,
                    drawerOpen = isOpen,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                )
            },
            content = content,
        )
    }
}
