/*
 * Immutable state for one event's detail view; loading starts true, so nothing counts as loaded
 * until the first fetch ends.
 */
package com.example.diget.staff.ui.events

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.EventDetailDto

data class StaffEventDetailUiState(
    val isLoading: Boolean = true,
    val error: AppError? = null,
    val event: EventDetailDto? = null
)
