package com.example.diget.navigation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.example.diget.client.data.SupportRepository
import com.example.diget.client.ui.components.ClientTab
import com.example.diget.client.ui.support.SupportContent
import com.example.diget.logistics.ClientShipmentsContent
import com.example.diget.logistics.LogisticsRepository
import com.example.diget.logistics.refreshShipments
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsPackageDto
import com.example.diget.shared.network.dto.LogisticsPortalTrackDto
import kotlinx.coroutines.launch

/** Home tab: shipment counts by status, the latest shipments and shortcuts to the other tabs. */
fun clientHomeContent(
    logisticsRepository: LogisticsRepository,
    navController: NavHostController,
): @Composable (PaddingValues) -> Unit = { padding ->
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(false) }
    val shipments = remember { mutableStateOf<List<LogisticsPackageDto>>(emptyList()) }
    val error = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(logisticsRepository) { refreshShipments(scope, logisticsRepository, loading, shipments, error) }
    Column(
        Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text("Your shipments: ${shipments.value.size}", style = MaterialTheme.typography.titleMedium)
        shipments.value.groupingBy { it.status }.eachCount().forEach { (status, count) -> Text("$status: $count") }
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        if (loading.value) Text("Loading…")
        if (shipments.value.isNotEmpty()) Text("Latest", style = MaterialTheme.typography.titleMedium)
        shipments.value.take(3).forEach { shipment ->
            Text(
                "${shipment.trackingCode} · ${shipment.status}",
                Modifier.fillMaxWidth().clickable { navController.navigate(ClientRoutes.shipmentDetailRoute(shipment.id)) }
                    .padding(vertical = 6.dp),
            )
        }
        Button(onClick = { navController.navigateClientTab(ClientTab.CART) }) { Text("Send a parcel") }
        OutlinedButton(onClick = { navController.navigateClientTab(ClientTab.CALENDAR) }) { Text("Track a parcel") }
        OutlinedButton(onClick = { navController.navigateClientTab(ClientTab.TICKETS) }) { Text("Get help") }
    }
}

/** Shipments tab: the client's shipments and the create form; a row opens its detail. */
fun clientShipmentsContent(
    logisticsRepository: LogisticsRepository,
    navController: NavHostController,
): @Composable (PaddingValues) -> Unit = { padding ->
    ClientShipmentsContent(
        logisticsRepository,
        { navController.navigate(ClientRoutes.shipmentDetailRoute(it)) },
        padding,
    )
}

/** Track tab: public lookup of a parcel by its tracking (portal) token. */
fun clientTrackContent(
    logisticsRepository: LogisticsRepository,
): @Composable (PaddingValues) -> Unit = { padding ->
    val scope = rememberCoroutineScope()
    val token = remember { mutableStateOf("") }
    val result = remember { mutableStateOf<LogisticsPortalTrackDto?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    Column(
        Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        OutlinedTextField(
            token.value,
            { token.value = it },
            label = { Text("Tracking token") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        Button(
            onClick = {
                scope.launch {
                    busy.value = true
                    error.value = null
                    when (val trackResult = logisticsRepository.publicTrack(token.value.trim())) {
                        is ApiResult.Success -> result.value = trackResult.data
                        is ApiResult.Failure -> {
                            result.value = null
                            error.value = trackResult.error.toUserMessage()
                        }
                    }
                    busy.value = false
                }
            },
            enabled = token.value.isNotBlank() && !busy.value,
        ) { Text("Track parcel") }
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        result.value?.let { track ->
            val pkg = track.pkg
            Text(pkg.trackingCode, style = MaterialTheme.typography.titleMedium)
            Text("Status: ${pkg.status}")
            Text(if (track.isActive) "Tracking active" else "Tracking closed")
            pkg.recipientName?.let { Text("Recipient: $it") }
            if (pkg.currentLatitude != null && pkg.currentLongitude != null) {
                Text("Last position: ${pkg.currentLatitude}, ${pkg.currentLongitude}")
            }
            track.history.forEach { entry ->
                Text("${entry.createdAt.orEmpty()} ${entry.action.orEmpty()} → ${entry.toStatus.orEmpty()}", style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** Support tab: the FAQ and a button to the contact form screen (client_support). */
fun clientSupportContent(
    supportRepository: SupportRepository,
    navController: NavHostController,
): @Composable (PaddingValues) -> Unit = { padding ->
    SupportContent(
        supportRepository,
        modifier = Modifier.padding(padding),
        onContactClick = { navController.navigate(ClientRoutes.SUPPORT) { launchSingleTop = true } },
    )
}
