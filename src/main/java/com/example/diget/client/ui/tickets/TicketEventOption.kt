/*
 * One event-filter choice: an event id with its display title.
 */
package com.example.diget.client.ui.tickets

data class TicketEventOption(
    val eventId: String,
    val title: String,
)
