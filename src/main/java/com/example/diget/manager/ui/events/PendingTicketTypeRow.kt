package com.example.diget.manager.ui.events

import com.example.diget.shared.network.dto.TicketTypeImageDto
import java.util.UUID

/**
 * One ticket type row.
 */
data class PendingTicketTypeRow(
    val id: String = UUID.randomUUID().toString(),
    val serverId: Int? = null,
    val name: String = "General Admission",
    val priceInput: String = "150.00",
    val quantity: String = "100",
    val existingImages: List<TicketTypeImageDto> = emptyList(),
    val pendingImages: List<PendingLocalImage> = emptyList(),
)
