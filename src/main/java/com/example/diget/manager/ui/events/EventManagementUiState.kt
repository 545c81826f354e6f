package com.example.diget.manager.ui.events

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.CategoryDto
import com.example.diget.shared.network.dto.EventListItemDto

/** State of the manager's event list, its create form, edit form and dialogs. */
data class EventManagementUiState(
    val loading: Boolean = false,
    val saving: Boolean = false,
    val events: List<EventListItemDto> = emptyList(),
    val search: String = "",
    val statusFilter: String? = null,
    val categories: List<CategoryDto> = emptyList(),
    val showCreateForm: Boolean = false,
    val createForm: EventCreateFormState = EventCreateFormState(),
    val editForm: EventEditFormState? = null,
    val showAddVenueDialog: Boolean = false,
    val addVenueForm: AddVenueFormState = AddVenueFormState(),
    val addingVenue: Boolean = false,
    val duplicateTargetEvent: EventListItemDto? = null,
    val duplicateIncludeTicketConfigs: Boolean = false,
    val duplicating: Boolean = false,
    val message: String? = null,
    val error: AppError? = null,
)
