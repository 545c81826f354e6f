/*
 * Lists the client's shipments and hosts the form that creates one. refreshShipments fetches the
 * list into MutableState holders on a given scope. The screen calls it once per repository and
 * passes the same loading, list and error states, with the form states and scope, to
 * ClientShipmentCreateAction. The lazy list puts the toggleable form, the error and the status
 * text in one header item, then adds one clickable row per shipment keyed by its id.
 */
package com.example.diget.logistics

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsPackageDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reloads the client's own shipments; a failure keeps the list shown and sets error.
 */
fun refreshShipments(
    scope: CoroutineScope,
    repository: LogisticsRepository,
    loading: MutableState<Boolean>,
    shipments: MutableState<List<LogisticsPackageDto>>,
    error: MutableState<String?>,
) {
    // Each call launches an independent coroutine. If two calls overlap, whichever finishes last
    // writes the list and the loading flag.
    scope.launch {
        loading.value = true
        when (val r = repository.shipments()) {
            is ApiResult.Success -> {
                shipments.value = r.data
                // Cleared only here, so an error stays visible until a later reload succeeds.
                error.value = null
            }
            is ApiResult.Failure -> error.value = r.error.toUserMessage()
        }
        loading.value = false
    }
}

/**
 * The client's shipments; "New shipment" shows the form that creates one, and a row opens its detail.
 */
@Composable
fun ClientShipmentsContent(
    repository: LogisticsRepository,
    onOpenShipment: (String) -> Unit,
    padding: PaddingValues,
) {
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(false) }
    val shipments = remember { mutableStateOf<List<LogisticsPackageDto>>(emptyList()) }
    val error = remember { mutableStateOf<String?>(null) }
    val name = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val pickupStart = remember { mutableStateOf("") }
    val pickupEnd = remember { mutableStateOf("") }
    val pickupNotes = remember { mutableStateOf("") }
    // Toggled by the New shipment button. The form fields keep their text while hidden because
    // their states live here, not inside the if.
    val showCreate = remember { mutableStateOf(false) }
    // Keyed on repository, so the list loads on first composition and again only if a different
    // repository is passed. The fetch is launched on scope, so an effect restart does not cancel
    // it.
    LaunchedEffect(repository) { refreshShipments(scope, repository, loading, shipments, error) }

    val items = shipments.value
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(padding),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = { showCreate.value = !showCreate.value }) { Text("New shipment") }
                if (showCreate.value) {
                    ShipmentField(name, "Recipient name")
                    ShipmentField(phone, "Recipient phone")
                    ShipmentField(email, "Recipient email")
                    ShipmentField(address, "Recipient address")
                    ShipmentField(pickupStart, "Pickup window start (optional)")
                    ShipmentField(pickupEnd, "Pickup window end (optional)")
                    ShipmentField(pickupNotes, "Pickup notes (optional)")
                    // ClientShipmentCreateAction receives the form states plus the same scope,
                    // loading, list and error states the list uses. The trailing () invokes it
                    // inside the launched coroutine.
                    Button(onClick = {
                        scope.launch {
                            ClientShipmentCreateAction(
                                repository, name, phone, address, email, pickupStart, pickupEnd, pickupNotes,
                                scope, loading, shipments, error,
                            )()
                        }
                    }) { Text("Create shipment") }
                }
                error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                // Loading wins over the empty text. With an error and an empty list, both the
                // error and No shipments yet are shown.
                if (loading.value) Text("Loading…")
                else if (items.isEmpty()) Text("No shipments yet")
            }
        }
        // Keys come from a lambda that casts each item to LogisticsPackageDto and takes its id.
        // These ids must be unique, because LazyColumn rejects duplicate keys.
        items(
            count = items.size,
            key = ClientShipmentsItemKey({ (it as LogisticsPackageDto).id }, items),
            contentType = ClientShipmentsItemContentType(ClientShipmentsDefaultContentType, items),
        ) { index ->
            val shipment = items[index]
            // clickable comes before padding in the chain, so the vertical padding is part of the
            // tap target.
            Column(
                Modifier.fillMaxWidth().clickable(onClick = ClientShipmentOpenAction(onOpenShipment, shipment))
                    .padding(vertical = 8.dp),
            ) {
                Text(shipment.trackingCode, style = MaterialTheme.typography.titleMedium)
                Text("${shipment.status} · ${shipment.recipientName.orEmpty()}")
                HorizontalDivider()
            }
        }
    }
}

/**
 * A single-line text field bound directly to a MutableState. The shipment detail body in the same
 * package uses it too.
 */
@Composable
internal fun ShipmentField(state: MutableState<String>, label: String) {
    OutlinedTextField(
        state.value,
        { state.value = it },
        label = { Text(label) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
}
