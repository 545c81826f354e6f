/*
 * Bundles the nine callbacks the drawer invokes, one per menu item. As a data class, two bundles
 * holding the same lambda instances compare equal.
 */
package com.example.diget.client.ui.components

data class ClientTrayActions(
    val onNavigateDiscover:  () -> Unit,
    val onNavigateCart:      () -> Unit,
    val onNavigateWishlist:  () -> Unit,
    val onNavigateTickets:   () -> Unit,
    val onNavigateOrders:    () -> Unit,
    val onNavigateCalendar:  () -> Unit,
    val onNavigateWallet:    () -> Unit,
    val onNavigateProfile:   () -> Unit,
    val onLogout:            () -> Unit,
)
