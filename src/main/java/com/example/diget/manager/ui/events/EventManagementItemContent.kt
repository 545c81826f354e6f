/*
 * Renders the create-event form as a lazy-list item. It takes the form, the category list and the
 * saving flag from the view model's UI state and binds each form callback to a view-model method.
 * Reading uiState.value during composition makes this item recompose whenever that state changes.
 */
package com.example.diget.manager.ui.events

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.example.diget.shared.network.dto.CategoryDto

@Composable
internal fun LazyItemScope.EventManagementItemContent(
    viewModel: EventManagementViewModel,
    uiState: State<EventManagementUiState>,
) {
    val createForm = uiState.value.createForm
    val categories: List<CategoryDto> = uiState.value.categories
    val saving = uiState.value.saving

    // Each method reference is remembered with viewModel as the key. Every recomposition passes
    // the same function instances to CreateEventForm, and new ones are made only when the view
    // model instance changes.
    val onShow = remember(viewModel) { viewModel::showCreateEventForm }
    val onClose = remember(viewModel) { viewModel::closeCreateEventForm }
    val onTitleChange = remember(viewModel) { viewModel::updateTitle }
    val onDescriptionChange = remember(viewModel) { viewModel::updateDescription }
    val onCategorySelect = remember(viewModel) { viewModel::updateCategoryId }
    val onVenueChange = remember(viewModel) { viewModel::updateVenue }
    val onStartDateSelect = remember(viewModel) { viewModel::updateStartDate }
    val onEndDateSelect = remember(viewModel) { viewModel::updateEndDate }
    val onAddTicketType = remember(viewModel) { viewModel::addPendingTicketType }
    val onTicketNameChange = remember(viewModel) { viewModel::updatePendingName }
    val onTicketPriceChange = remember(viewModel) { viewModel::updatePendingPrice }
    val onTicketQuantityChange = remember(viewModel) { viewModel::updatePendingQuantity }
    val onCreate = remember(viewModel) { viewModel::createEvent }

    // The arguments are positional, so their order must match CreateEventForm's parameters;
    // swapping two callbacks of the same type would still compile.
    CreateEventForm(
        createForm,
        categories,
        saving,
        onShow,
        onClose,
        onTitleChange,
        onDescriptionChange,
        onCategorySelect,
        onVenueChange,
        onStartDateSelect,
        onEndDateSelect,
        onAddTicketType,
        onTicketNameChange,
        onTicketPriceChange,
        onTicketQuantityChange,
        onCreate,
    )
}
