/*
 * These NavHostController extensions map client tabs and tray or search actions to ClientRoutes
 * destinations. Tab switches go through navigateClientTab, which saves and restores per-tab back
 * stacks around the cart entry. navigateClientHome instead replaces the cart entry. The tray and
 * search builders capture the controller in lambdas and navigate only when a user action fires.
 */
package com.example.diget.navigation

import androidx.navigation.NavHostController
import com.example.diget.client.ui.components.ClientTab
import com.example.diget.client.ui.components.ClientTrayActions
import com.example.diget.client.ui.search.ClientSearchActions

/**
 * The inclusive pop removes the current cart entry and everything above it without saving their
 * state, so the stack ends with a single fresh cart entry.
 */
fun NavHostController.navigateClientHome() {
    navigate(ClientRoutes.CART) {
        popUpTo(ClientRoutes.CART) {
            inclusive = true
        }
        launchSingleTop = true
    }
}

fun NavHostController.navigateClientTab(tab: ClientTab) {
    // This when is exhaustive over ClientTab, so a new tab value fails compilation until it gets a
    // route here; CART and WALLET share the cart route.
    val route = when (tab) {
        ClientTab.DISCOVER -> ClientRoutes.EVENTS
        ClientTab.CALENDAR -> ClientRoutes.EVENT_CALENDAR
        ClientTab.TICKETS -> ClientRoutes.TICKETS
        ClientTab.CART,
        ClientTab.WALLET -> ClientRoutes.CART
        ClientTab.PROFILE -> ClientRoutes.PROFILE
    }
    navigate(route) {
        // The cart entry is kept because the pop is not inclusive, while the popped entries' state
        // is saved so that restoreState can bring it back when their tab is chosen again.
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
        onNavigateDiscover = { navigateClientTab(ClientTab.DISCOVER) },
        onNavigateCart = { navigateClientTab(ClientTab.CART) },
        onNavigateCalendar = { navigateClientTab(ClientTab.CALENDAR) },
        onNavigateTickets = { navigateClientTab(ClientTab.TICKETS) },
        onNavigateWallet = { navigateClientTab(ClientTab.CART) },
        // The contact form screen sits on top of the current tab and pops back to it.
        onNavigateWishlist = {
            navigate(ClientRoutes.SUPPORT) {
                launchSingleTop = true
            }
        },
        onNavigateOrders = {
            navigateClientTab(ClientTab.CART)
        },
        onNavigateProfile = { navigateClientTab(ClientTab.PROFILE) },
        onLogout = onLogout
    )

/**
 * Every search action lands on the cart tab through navigateClientTab.
 */
fun NavHostController.clientSearchActions(): ClientSearchActions =
    ClientSearchActions(
        onSearchSubmit = { navigateClientTab(ClientTab.CART) },
        onBrowseAll = { navigateClientTab(ClientTab.CART) },
        onBrowseByLocation = { navigateClientTab(ClientTab.CART) },
        onAutocompleteSelect = {
            navigateClientTab(ClientTab.CART)
        }
    )
