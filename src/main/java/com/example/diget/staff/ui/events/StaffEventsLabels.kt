package com.example.diget.staff.ui.events

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Button and field labels of the staff events list header and search row. */
internal val calendarButtonLabel: @Composable RowScope.() -> Unit = { Text("Calendar") }

internal val ticketLookupButtonLabel: @Composable RowScope.() -> Unit = { Text("Ticket lookup") }

internal val userLookupButtonLabel: @Composable RowScope.() -> Unit = { Text("User lookup") }

internal val scannerButtonLabel: @Composable RowScope.() -> Unit = { Text("Scanner") }

internal val posButtonLabel: @Composable RowScope.() -> Unit = { Text("POS") }

internal val logoutButtonLabel: @Composable RowScope.() -> Unit = { Text("Logout") }

internal val searchFieldLabel: @Composable () -> Unit = { Text("Search events") }

internal val searchButtonLabel: @Composable RowScope.() -> Unit = { Text("Search") }
