/*
 * Picks an event's first buyable ticket type and formats cent amounts as money text.
 */
package com.example.diget.client.data

import com.example.diget.shared.network.dto.EventDetailDto
import com.example.diget.shared.network.dto.TicketTypeDto

/**
 * Returns the first ticket type, in list order, that is active and has more than zero left; null
 * when the list is null, empty or has no such entry.
 */
fun EventDetailDto.firstPurchasableTicketType(): TicketTypeDto? =
    ticketTypes?.firstOrNull { it.isActive && it.quantityAvailable > 0 }

fun formatMoney(cents: Int, currency: String): String {
    val value = cents / 100.0
    val symbol = currency.uppercase()
    // 1250 cents in "zar" gives "R 12.50", while in "usd" it gives "usd 12.50", keeping the code
    // in the case it was passed.
    return if (symbol == "ZAR") String.format("R %.2f", value) else String.format("$currency %.2f", value)
}
