/*
 * Bundles the nine callbacks the manager drawer invokes, one per entry, so callers pass them as
 * one value.
 */
package com.example.diget.manager.ui.components

/**
 * As a data class, two instances are equal only when each paired lambda compares equal.
 */
data class ManagerTrayActions(
    val onNavigateDashboard: () -> Unit,
    val onNavigateUsers: () -> Unit,
    val onNavigateStaffActivity: () -> Unit,
    val onNavigateEvents: () -> Unit,
    val onNavigateCalendar: () -> Unit,
    val onNavigateWallet: () -> Unit,
    val onNavigatePos: () -> Unit,
    val onNavigateProfile: () -> Unit,
    val onLogout: () -> Unit,
)
