/*
 * Draws the header item of the user management list: a full-width search field, a scrolling row of
 * role filter chips, and two equal-width buttons. Each value is read through uiState.value, so the
 * item redraws whenever the view model publishes a new state. Search edits and chip taps first
 * store the new filter and then call loadUsers, so the reload uses the updated filter. The submit
 * button calls createUser directly, while the other button only shows or hides the create form.
 */
package com.example.diget.manager.ui.users

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Lazy item content of the user management list: search field, role filter chips, and the create
 * buttons.
 */
@Composable
internal fun UserManagementSearchItem(
    viewModel: UserManagementViewModel,
    uiState: State<UserManagementUiState>,
) {
    run {
        val search = uiState.value.search
        OutlinedTextField(
            value = search,
            onValueChange = searchChangeAction(viewModel),
            modifier = Modifier.fillMaxWidth(),
            label = { SearchFieldLabel() },
        )
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            item { RoleFilterAllChip(viewModel, uiState) }
            // A role chip counts as selected only when roleFilter equals its role, and the All
            // roles chip is selected only when the filter is null.
            items(USER_ROLES) { role ->
                FilterChip(
                    selected = uiState.value.roleFilter == role,
                    onClick = roleFilterAction(viewModel, role),
                    label = { RoleChipLabel(role) },
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Button(
                onClick = createUserAction(viewModel),
                modifier = Modifier.weight(1f),
                enabled = !uiState.value.isLoading,
            ) {
                CreateButtonContent(uiState)
            }
            Button(
                onClick = viewModel::toggleCreateForm,
                modifier = Modifier.weight(1f),
            ) {
                // The label follows showCreateForm, so this one button both opens and closes the
                // form.
                Text(if (uiState.value.showCreateForm) "Cancel create" else "Create user")
            }
        }
    }
}

// A search text or role change reloads the list with the new filters.
private fun searchChangeAction(viewModel: UserManagementViewModel): (String) -> Unit =
    { viewModel.updateSearch(it); viewModel.loadUsers() }

/**
 * Passing null clears the role filter, which is how the All roles chip resets it.
 */
private fun roleFilterAction(viewModel: UserManagementViewModel, role: String?): () -> Unit =
    { viewModel.selectRoleFilter(role); viewModel.loadUsers() }

private fun createUserAction(viewModel: UserManagementViewModel): () -> Unit = viewModel::createUser

@Composable
private fun SearchFieldLabel() = Text("Search users")

@Composable
private fun RoleChipLabel(role: String) = Text(role)

@Composable
private fun RoleFilterAllChip(viewModel: UserManagementViewModel, uiState: State<UserManagementUiState>) = FilterChip(
    selected = uiState.value.roleFilter == null,
    onClick = roleFilterAction(viewModel, null),
    label = { Text("All roles") },
)

/**
 * The label shows progress text while a save is running and falls back to the submit label
 * otherwise.
 */
@Composable
private fun CreateButtonContent(uiState: State<UserManagementUiState>) =
    Text(if (uiState.value.isSaving) "Creating..." else "Submit new user")
