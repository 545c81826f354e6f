/*
 * Shows the ticket at a given index as a summary card that opens the ticket by its id when
 * clicked.
 */
package com.example.diget.client.ui.orders

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.diget.shared.network.dto.TicketListItemDto

class TicketItem(
    private val items: List<Any?>,
    private val onOpenTicket: (String) -> Unit
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The cast throws if the entry is not a TicketListItemDto.
        val item = items[index] as TicketListItemDto
        TicketSummaryCard(
            ticket = item,
            onClick = if (item.availableToMe) {
                { onOpenTicket(item.id) }
            } else {
                // Tickets not available to the user get no open callback.
                null
            }
        )
    }
}
