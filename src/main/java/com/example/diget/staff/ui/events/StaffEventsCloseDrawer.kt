/*
 * Suspends until the given Material 3 drawer has finished closing, by delegating to
 * DrawerState.close.
 */
package com.example.diget.staff.ui.events

import androidx.compose.material3.DrawerState

private suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
