package com.example.diget.logistics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.shared.network.dto.LogisticsPackageDto
import kotlinx.coroutines.launch

/**
 * Paged package list with a search field. manage adds the status filter, the deleted switch and
 * the create form; fixedStatus pins the status filter (deliveries); onReloaded runs at the end of each load.
 */
@Composable
fun PackageListContent(
    repository: LogisticsRepository,
    onOpenPackage: (String) -> Unit,
    padding: PaddingValues,
    manage: Boolean = false,
    fixedStatus: String = "",
    onReloaded: suspend () -> Unit = {},
    header: @Composable () -> Unit = {},
) {
    val scope = rememberCoroutineScope()
    val page = remember { mutableStateOf(1) }
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf("") }
    val statusFilter = remember { mutableStateOf(fixedStatus) }
    val query = remember { mutableStateOf("") }
    val showDeleted = remember { mutableStateOf(false) }
    val packages = remember { mutableStateOf<List<LogisticsPackageDto>>(emptyList()) }
    val totalPages = remember { mutableStateOf(1) }
    val showCreate = remember { mutableStateOf(false) }
    val name = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    val senderName = remember { mutableStateOf("") }
    val senderAddress = remember { mutableStateOf("") }
    val reload = { p: Int ->
        refreshPackages(scope, page, repository, loading, error, statusFilter, query, showDeleted, packages, totalPages, page = p, onLoaded = onReloaded)
    }
    LaunchedEffect(repository) { reload(1) }

    Column(
        Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        header()
        Field(query, "Search packages")
        if (manage) {
            Field(statusFilter, "Status filter")
            Row(verticalAlignment = Alignment.CenterVertically) {
                Switch(showDeleted.value, { showDeleted.value = it; reload(1) })
                Text("Show deleted")
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = { reload(1) }) { Text("Search") }
            if (manage) OutlinedButton(onClick = { showCreate.value = !showCreate.value }) { Text("New package") }
        }
        if (manage && showCreate.value) {
            Field(name, "Recipient name")
            Field(phone, "Recipient phone")
            Field(email, "Recipient email")
            Field(address, "Recipient address")
            Field(senderName, "Sender name")
            Field(senderAddress, "Sender address")
            Button(onClick = {
                scope.launch {
                    createPackageAction(repository, name, phone, address, email, senderName, senderAddress, scope, page, loading, error, statusFilter, query, showDeleted, packages, totalPages, onReloaded)
                }
            }) { Text("Create package") }
        }
        if (error.value.isNotEmpty()) Text(error.value, color = MaterialTheme.colorScheme.error)
        if (loading.value) Text("Loading…")
        else if (packages.value.isEmpty()) Text("No packages")
        packages.value.forEach { pkg -> PackageItemContent(pkg) { onOpenPackage(it.id) } }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = { reload(page.value - 1) }, enabled = page.value > 1) { Text("Previous") }
            Text("Page ${page.value} of ${totalPages.value}")
            OutlinedButton(onClick = { reload(page.value + 1) }, enabled = page.value < totalPages.value) { Text("Next") }
        }
    }
}

@Composable
private fun Field(state: MutableState<String>, label: String) {
    OutlinedTextField(state.value, { state.value = it }, label = { Text(label) }, singleLine = true, modifier = Modifier.fillMaxWidth())
}
