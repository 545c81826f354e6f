package com.example.diget.manager.ui.events

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.example.diget.shared.network.dto.CategoryDto

/**
 * Shows the create-event form inside a lazy list item, reading the form, categories and saving
 * flag from the current state on each recomposition.
 */
@Composable
internal fun LazyItemScope.EventManagementItemContent(
    viewModel: EventManagementViewModel,
    uiState: State<EventManagementUiState>,
) {
    val createForm = uiState.value.createForm
    val categories: List<CategoryDto> = uiState.value.categories
    val saving = uiState.value.saving

    // Keyed on viewModel, so recompositions reuse the same callback instances until the view model
    // changes.
    val function = remember(viewModel) { viewModel::showCreateEventForm }
    val function2 = remember(viewModel) { viewModel::closeCreateEventForm }
    val function4 = remember(viewModel) { viewModel::updateTitle }
    val function6 = remember(viewModel) { viewModel::updateDescription }
    val function8 = remember(viewModel) { viewModel::updateCategoryId }
    val function10 = remember(viewModel) { viewModel::updateVenue }
    val function12 = remember(viewModel) { viewModel::updateStartDate }
    val function14 = remember(viewModel) { viewModel::updateEndDate }
    val function16 = remember(viewModel) { viewModel::addPendingTicketType }
    val function18 = remember(viewModel) { viewModel::updatePendingName }
    val function20 = remember(viewModel) { viewModel::updatePendingPrice }
    val function22 = remember(viewModel) { viewModel::updatePendingQuantity }
    val function24 = remember(viewModel) { viewModel::createEvent }

    // Arguments are positional, so their order must match CreateEventForm's parameter list.
    CreateEventForm(
        createForm,
        categories,
        saving,
        function,
        function2,
        function4,
        function6,
        function8,
        function10,
        function12,
        function14,
        function16,
        function18,
        function20,
        function22,
        function24,
    )
}
