package com.example.diget.staff.ui.userlookup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.diget.shared.error.toUserMessage
import com.example.diget.staff.data.StaffRepository

/**
 * Searches users by text and role through [UserLookupViewModel]; the search runs on the Search
 * button.
 */
@Composable
fun UserLookupScreen(
    staffRepository: StaffRepository,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    showBackButton: Boolean = true,
) {
    val viewModel: UserLookupViewModel = viewModel(factory = UserLookupViewModelFactory(staffRepository))
    val state by viewModel.uiState.collectAsState()
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            if (showBackButton) {
                TextButton(onClick = onBack) { Text("Back") }
                Text("User lookup", style = MaterialTheme.typography.headlineSmall)
            }
            OutlinedTextField(
                value = state.search,
                onValueChange = viewModel::updateSearch,
                label = { Text("Search users") },
                modifier = Modifier.fillMaxWidth(),
            )
            // A null role is the "All" chip.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf(null, "client", "staff", "manager").forEach { role ->
                    FilterChip(
                        selected = state.roleFilter == role,
                        onClick = { viewModel.selectRole(role) },
                        label = { Text(role ?: "All") },
                    )
                }
            }
            Button(
                onClick = viewModel::search,
                enabled = !state.isSearching,
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Search") }
        }
        if (state.isSearching) item { CircularProgressIndicator() }
        state.error?.let { item { Text(it.toUserMessage(), color = MaterialTheme.colorScheme.error) } }
        state.message?.let { item { Text(it) } }
        items(state.results, key = { it.id }) { user ->
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    val name = listOf(user.firstName, user.lastName).filter { it.isNotBlank() }.joinToString(" ")
                    Text(name.ifBlank { user.username }, style = MaterialTheme.typography.titleMedium)
                    Text(user.email)
                    Text("Role: ${user.role} · Status: ${user.status}")
                }
            }
        }
    }
}
