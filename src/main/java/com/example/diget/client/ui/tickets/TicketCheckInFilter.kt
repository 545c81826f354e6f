/*
 * Lists the three ticket check-in filter choices, each with its display label.
 */
package com.example.diget.client.ui.tickets

enum class TicketCheckInFilter(val label: String) {
    ALL("All"),
    CHECKED_IN("Checked in"),
    NOT_CHECKED_IN("Not checked in")
}
