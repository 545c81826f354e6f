package com.example.diget.navigation

import androidx.navigation.NavHostController
import com.example.diget.client.ui.components.ClientTab
import com.example.diget.client.ui.components.ClientTrayActions
import com.example.diget.client.ui.search.ClientSearchActions

/**
 * Popping CART inclusively and then navigating to it leaves one fresh CART entry, dropping
 * whatever sat above it.
 */
fun NavHostController.navigateClientHome() {
    navigate(ClientRoutes.CART) {
        popUpTo(ClientRoutes.CART) {
            inclusive = true
        }
        launchSingleTop = true
    }
}

/**
 * Tabs are siblings under CART. Saving on pop and restoring on return keeps each tab's scroll and
 * inner stack across switches.
 */
fun NavHostController.navigateClientTab(tab: ClientTab) {
    val route = when (tab) {
        ClientTab.DISCOVER -> ClientRoutes.EVENTS
        ClientTab.CALENDAR -> ClientRoutes.EVENT_CALENDAR
        ClientTab.TICKETS -> ClientRoutes.TICKETS
        // Both tabs share the cart route.
        ClientTab.CART,
        ClientTab.WALLET -> ClientRoutes.CART
        ClientTab.PROFILE -> ClientRoutes.PROFILE
    }
    navigate(route) {
        popUpTo(ClientRoutes.CART) {
            saveState = true
        }
        launchSingleTop = true
        restoreState = true
    }
}

fun NavHostController.clientTrayActions(
    onLogout: () -> Unit
): ClientTrayActions =
    ClientTrayActions(
        onStoreClick = { navigateClientTab(ClientTab.DISCOVER) },
        onCartClick = { navigateClientTab(ClientTab.CART) },
        onCalendarClick = { navigateClientTab(ClientTab.CALENDAR) },
        onTicketsClick = { navigateClientTab(ClientTab.TICKETS) },
        onWalletClick = { navigateClientTab(ClientTab.CART) },
        onSeatsClick = {
            navigate(ClientRoutes.EVENT_CALENDAR) {
                launchSingleTop = true
            }
        },
        onShipmentsClick = {
            navigateClientTab(ClientTab.CART)
        },
        onProfileClick = { navigateClientTab(ClientTab.PROFILE) },
        onSignOutClick = onLogout
    )

fun NavHostController.clientSearchActions(): ClientSearchActions =
    ClientSearchActions(
        onViewCalendar = { navigateClientTab(ClientTab.CART) },
        onOpenStore = { navigateClientTab(ClientTab.CART) },
        onOpenEvents = { navigateClientTab(ClientTab.CART) },
        onOpenMatch = {
            navigateClientTab(ClientTab.CART)
        }
    )
