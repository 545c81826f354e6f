package com.example.diget.logistics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsVehicleDto

/**
 * Vehicle list (first page). manage adds the switch that lists deleted vehicles, so they can be
 * opened and restored.
 */
@Composable
fun VehicleListContent(
    repository: LogisticsRepository,
    onOpenVehicle: (String) -> Unit,
    padding: PaddingValues,
    manage: Boolean = false,
) {
    val vehicles = remember { mutableStateOf<List<LogisticsVehicleDto>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    val showDeleted = remember { mutableStateOf(false) }
    LaunchedEffect(repository, showDeleted.value) {
        loading.value = true
        when (val r = repository.vehicles(deleted = showDeleted.value)) {
            is ApiResult.Success -> vehicles.value = r.data.results
            is ApiResult.Failure -> error.value = r.error.toUserMessage()
        }
        loading.value = false
    }
    val items = vehicles.value
    LazyColumn(
        Modifier.fillMaxSize().padding(padding),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            if (manage) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Switch(showDeleted.value, { showDeleted.value = it })
                    Text("Show deleted")
                }
            }
            error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            if (loading.value) Text("Loading…") else if (items.isEmpty()) Text("No vehicles")
        }
        items(
            count = items.size,
            key = FleetListItemKey({ (it as LogisticsVehicleDto).id }, items),
            contentType = FleetListItemContentType(FleetListDefaultContentType, items),
        ) { i -> FleetListItemContent(items) { onOpenVehicle(it.id) }(this, i) }
    }
}
