/*
 * Holds the tray's navigation callbacks and visibility flags; every show flag defaults to true, so
 * a caller hides an entry only by passing false.
 */
package com.example.diget.staff.ui.components

/**
 * Because onLogout follows defaulted parameters, a caller that skips any of them must pass
 * onLogout by name.
 */
data class StaffTrayActions(
    val onNavigateEvents: () -> Unit,
    val onNavigateCalendar: () -> Unit,
    val onNavigateTicketLookup: () -> Unit,
    val onNavigateUserLookup: () -> Unit,
    val onNavigateScanner: () -> Unit,
    val onNavigateShifts: () -> Unit,
    val onNavigatePos: () -> Unit,
    val onNavigateWallet: () -> Unit = {},
    val onNavigateDispatch: () -> Unit = {},
    val showScanner: Boolean = true,
    val showShifts: Boolean = true,
    val showPos: Boolean = true,
    val showWallet: Boolean = true,
    val showDispatch: Boolean = true,
    val onLogout: () -> Unit,
)
