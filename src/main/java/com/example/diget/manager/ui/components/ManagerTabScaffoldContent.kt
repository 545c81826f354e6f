/*
 * Wraps a Material 3 Scaffold whose bars are optional: the hero card header shows only when
 * showHeader is true, and the bottom navigation bar only when showBottomBar is true. The screen
 * body receives the scaffold's inner padding so it can stay clear of whichever bars are shown.
 */
package com.example.diget.manager.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun ManagerTabScaffoldContent(
    modifier: Modifier,
    showHeader: Boolean,
    title: String,
    subtitle: String,
    onMenuClick: () -> Unit,
    drawerOpen: Boolean,
    showBottomBar: Boolean,
    selectedTab: ManagerBottomTab?,
    onSelectTab: (ManagerBottomTab) -> Unit,
    content: @Composable (PaddingValues) -> Unit
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            if (showHeader) {
                ManagerHeroCard(
                    title = title,
                    subtitle = subtitle,
                    onMenuClick = onMenuClick,
                    drawerOpen = drawerOpen
                )
            }
        },
        bottomBar = {
            if (showBottomBar) {
                // selectedTab may be null and is passed through unchanged, as is the tab selection
                // callback.
                ManagerBottomNavBar(selectedTab, onSelectTab)
            }
        }
    ) { innerPadding ->
        content(innerPadding)
    }
}
