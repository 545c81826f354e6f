/*
 * Holds the whole analytics screen state as one immutable snapshot.
 */
package com.example.diget.manager.ui.analytics

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.ManagerEventAnalyticsDto

/**
 * Starts on the "all" selection with empty analytics and no error.
 */
data class EventAnalyticsUiState(
    val isLoading: Boolean = false,
    val selectedEventId: String = "all",
    val analytics: ManagerEventAnalyticsDto = ManagerEventAnalyticsDto(),
    val error: AppError? = null,
)
