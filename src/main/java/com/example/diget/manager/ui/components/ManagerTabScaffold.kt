package com.example.diget.manager.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

/**
 * Manager tab shell: [ManagerMenuDrawerSheet] in a [ModalNavigationDrawer] around
 * [ManagerTabScaffoldContent] (hero header and bottom bar). A null [currentBottomTab] highlights no
 * tab.
 */
@Composable
fun ManagerTabScaffold(
    currentBottomTab: ManagerBottomTab?,
    onSelectBottomTab: (ManagerBottomTab) -> Unit,
    trayActions: ManagerTrayActions,
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    content: @Composable (PaddingValues) -> Unit,
) {
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ManagerMenuDrawerSheet(
                trayActions = trayActions,
                onItemSelected = { scope.launch { drawerState.close() } },
            )
        },
    ) {
        ManagerTabScaffoldContent(
            modifier = modifier,
            showHeader = true,
            title = title,
            subtitle = subtitle.orEmpty(),
            onMenuClick = { scope.launch { toggleDrawer(drawerState) } },
            drawerOpen = drawerState.isOpen,
            showBottomBar = true,
            selectedTab = currentBottomTab,
            onSelectTab = onSelectBottomTab,
            content = content,
        )
    }
}
