/*
 * Flips a drawer to the opposite of its current state; being suspend, it must be called from a
 * coroutine.
 */
package com.example.diget.manager.ui.components

import androidx.compose.material3.DrawerState

internal suspend fun toggleDrawer(drawerState: DrawerState) {
    if (drawerState.isOpen) {
        drawerState.close()
    } else {
        drawerState.open()
    }
}
