/*
 * Shows one shipment by id. The outer screen loads it once per shipmentId and shows a loading
 * text, an error or the body. The body copies the loaded DTO into its own state, so a save can
 * replace what is displayed without reloading, and it keeps each pickup form field in a separate
 * state. Saving clears earlier messages, then runs ClientShipmentDetailSaveAction in a coroutine
 * with the repository, the shown shipment and all form and result states.
 */
package com.example.diget.logistics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsPackageDto
import com.example.diget.shared.ui.DigetScreenHeader
import kotlinx.coroutines.launch

/**
 * One of the client's shipments: its details, its tracking token and the pickup schedule form.
 */
@Composable
fun ClientShipmentDetailScreen(
    shipmentId: String,
    logisticsRepository: LogisticsRepository,
    onBackClick: () -> Unit,
) {
    val loaded = remember { mutableStateOf<LogisticsPackageDto?>(null) }
    val loadError = remember { mutableStateOf<String?>(null) }
    // Keyed on shipmentId, so a different id re-runs the fetch. A failure only sets loadError and
    // leaves loaded as it was.
    LaunchedEffect(shipmentId) {
        when (val r = logisticsRepository.shipment(shipmentId)) {
            is ApiResult.Success -> loaded.value = r.data
            is ApiResult.Failure -> loadError.value = r.error.toUserMessage()
        }
    }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        DigetScreenHeader(title = "Shipment", subtitle = loaded.value?.trackingCode, onBack = onBackClick)
        loadError.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        val dto = loaded.value
        if (dto == null) {
            // The loading text shows only while neither the shipment nor an error is present, so a
            // failed load shows just the error.
            if (loadError.value == null) Text("Loading…")
        } else {
            ShipmentDetailBody(dto, logisticsRepository)
        }
    }
}

@Composable
private fun ShipmentDetailBody(dto: LogisticsPackageDto, repository: LogisticsRepository) {
    val scope = rememberCoroutineScope()
    // Keyed on dto.id. A new DTO with the same id keeps the local copy, which may already hold a
    // saved update, while a different id starts over from the new DTO.
    val shipment = remember(dto.id) { mutableStateOf(dto) }
    val busy = remember { mutableStateOf(false) }
    val pickupStart = remember { mutableStateOf("") }
    val pickupEnd = remember { mutableStateOf("") }
    // Only the notes field is prefilled from the shipment; the two window fields start empty.
    val pickupNotes = remember { mutableStateOf(dto.pickupNotes.orEmpty()) }
    val message = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val s = shipment.value
    Text("Status: ${s.status}", style = MaterialTheme.typography.titleMedium)
    Text("Recipient: ${s.recipientName.orEmpty()}")
    Text("Phone: ${s.recipientPhone.orEmpty()}")
    Text("Address: ${s.recipientAddress.orEmpty()}")
    s.portalToken?.let { Text("Tracking token: $it") }
    Text("Pickup window: ${s.pickupWindowStart ?: "—"} to ${s.pickupWindowEnd ?: "—"}")
    s.pickupNotes?.let { Text("Pickup notes: $it") }
    Text("Schedule pickup", style = MaterialTheme.typography.titleMedium)
    ShipmentField(pickupStart, "Pickup window start")
    ShipmentField(pickupEnd, "Pickup window end")
    ShipmentField(pickupNotes, "Pickup notes")
    // The tap clears both result texts before the save starts, so a message from an earlier save
    // does not stay on screen beside the new outcome.
    Button(
        onClick = {
            message.value = null
            error.value = null
            scope.launch {
                // The constructor receives every state the save may read or write, and the
                // trailing () invokes it inside the launched coroutine.
                ClientShipmentDetailSaveAction(
                    repository, s, busy, pickupStart, pickupEnd, pickupNotes, shipment, message, error,
                )()
            }
        },
        enabled = !busy.value,
    ) { Text("Save pickup") }
    message.value?.let { Text(it) }
    error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    if (s.history.isNotEmpty()) Text("History", style = MaterialTheme.typography.titleMedium)
    s.history.forEach { h ->
        Text("${h.createdAt.orEmpty()} ${h.action.orEmpty()} → ${h.toStatus.orEmpty()}", style = MaterialTheme.typography.bodySmall)
    }
}
