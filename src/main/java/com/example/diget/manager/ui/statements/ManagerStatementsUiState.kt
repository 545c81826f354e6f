/*
 * Holds one snapshot of the statements screen: the event list and its loading flag, chosen event
 * ids, the date range as ISO strings and display text, and any downloaded file or error.
 */
package com.example.diget.manager.ui.statements

import com.example.diget.manager.data.ManagerStatementFile
import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.EventListItemDto

data class ManagerStatementsUiState(
    val isLoadingEvents: Boolean = true,
    val isDownloading: Boolean = false,
    val events: List<EventListItemDto> = emptyList(),
    val selectedEventIds: Set<String> = emptySet(),
    val fromDate: String = "",
    val toDate: String = "",
    val fromDateDisplay: String = "",
    val toDateDisplay: String = "",
    val file: ManagerStatementFile? = null,
    val error: AppError? = null,
)
