package com.example.diget.logistics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.example.diget.shared.network.dto.LogisticsDeviceAuthResponseDto
import com.example.diget.shared.network.dto.LogisticsDeviceSearchItemDto
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Device screen that stages and flushes location packets on a timer and sends package status
 * changes, always with the given deviceId and password.
 */
@Composable
fun DeviceHubScreen(
    repository: LogisticsRepository,
    deviceId: String,
    password: String,
    profile: LogisticsDeviceAuthResponseDto,
    onLogout: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    var locationTransmissionInterval by remember {
        // Clamped to the slider's 1..30 range, so a stored 0.5 shows as 1 and 45 shows as 30.
        mutableFloatStateOf(profile.locationTransmissionInterval.coerceIn(1f, 30f))
    }

    var isGpsEnabled by remember { mutableStateOf(true) }
    var statusText by remember { mutableStateOf("Ready") }
    var searchQuery by remember { mutableStateOf("") }
    var packages by remember { mutableStateOf<List<LogisticsDeviceSearchItemDto>>(emptyList()) }
    var vehicles by remember { mutableStateOf<List<LogisticsDeviceSearchItemDto>>(emptyList()) }
    var errorMessage by remember { mutableStateOf<String?>(null) }

    val scope = rememberCoroutineScope()

    // Restarted whenever sharing, interval or credentials change; cancelled on dispose.
    DisposableEffect(isGpsEnabled, locationTransmissionInterval, deviceId, password) {
        val job = scope.launch {
            // Switching GPS off restarts the effect, and the new loop exits at once because
            // isGpsEnabled is already false.
            while (isActive && isGpsEnabled) {
                // A packet is staged before the first delay, so every restart sends one right
                // away, including each step of a slider drag.
                repository.stageLocationPacket(
                    context = context,
                    registrationId = deviceId,
                    password = password,
                    locationTransmissionIntervalSeconds = locationTransmissionInterval
                )
                repository.flushQueue(context)
                statusText = "Location queued"
                // Seconds to milliseconds, e.g. 2.5f waits 2500 ms.
                delay((locationTransmissionInterval * 1000).toLong())
            }
        }
        onDispose { job.cancel() }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(
            text = "Device $deviceId",
            style = MaterialTheme.typography.headlineSmall
        )
        // A null assignmentType shows as "unassigned".
        Text("Assignment: ${profile.assignmentType ?: "unassigned"}")
        Text("GPS: ${if (isGpsEnabled) "ON" else "OFF"} · $statusText")
        // Truncated the same way as the saved value, so 7.9 shows and saves as 7.
        Text("LTI: ${locationTransmissionInterval.toInt()}s")

        Slider(
            value = locationTransmissionInterval,
            onValueChange = { locationTransmissionInterval = it },
            valueRange = 1f..30f
        )

        // Only the Save button sends the interval to the server. Moving the slider changes only
        // the local loop timing.
        Button(onClick = {
            scope.launch {
                val response = repository.updateLocationTransmissionInterval(
                    deviceId = deviceId,
                    password = password,
                    intervalSeconds = locationTransmissionInterval.toInt()
                )
                if (response.isSuccessful) {
                    statusText = "LTI saved"
                } else {
                    errorMessage = "Unable to save LTI"
                }
            }
        }) {
            Text("Save LTI")
        }

        Button(onClick = { isGpsEnabled = !isGpsEnabled }) {
            Text(if (isGpsEnabled) "Stop GPS" else "Start GPS")
        }

        OutlinedTextField(
            value = searchQuery,
            onValueChange = { searchQuery = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Search packages") }
        )

        Button(onClick = {
            scope.launch {
                val response = repository.getDeviceSearch(
                    deviceId = deviceId,
                    password = password,
                    query = searchQuery
                )
                // A successful response with no body also takes the error branch.
                if (response.isSuccessful && response.body() != null) {
                    packages = response.body()!!.packages
                    vehicles = response.body()!!.vehicles
                } else {
                    errorMessage = "Unable to load packages"
                }
            }
        }) {
            Text("Refresh package list")
        }

        errorMessage?.let {
            Text(it, color = MaterialTheme.colorScheme.error)
        }

        Text(
            text = "Packages",
            style = MaterialTheme.typography.titleMedium
        )

        // With fill = false each list takes only the height it needs, up to its share of the
        // space, so the Vehicles list and the Sign out button stay on screen.
        LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
            // Keys must be unique within the list, because Compose throws on duplicate ids.
            items(packages, key = { it.id }) { item ->
                val transition: (String) -> Unit = { status ->
                    scope.launch {
                        val response = repository.updatePackageTransition(
                            packageId = item.id,
                            deviceId = deviceId,
                            password = password,
                            status = status
                        )
                        if (response.isSuccessful) {
                            statusText = "Status set to $status"
                        } else {
                            errorMessage = "Status update failed"
                        }
                    }
                }
                DeviceItemRow(
                    item = item,
                    onPickup = { transition("in_pickup") },
                    onArrive = { transition("arrived_pickup") },
                    onLoad = { transition("loading") },
                    onLoadDone = { transition("transport") },
                    onLeaveWarehouse = { transition("transport") },
                    onArriveDropoff = { transition("arrived_destination") },
                    onUnload = { transition("unloading") },
                    onComplete = { transition("completed") }
                )
            }
        }

        Text(
            text = "Vehicles",
            style = MaterialTheme.typography.titleMedium
        )
        LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
            items(vehicles, key = { it.id }) { item ->
                val transition: (String) -> Unit = { status ->
                    scope.launch {
                        // Vehicle rows send item.id as packageId through the same package
                        // transition call.
                        val response = repository.updatePackageTransition(
                            packageId = item.id,
                            deviceId = deviceId,
                            password = password,
                            status = status
                        )
                        if (response.isSuccessful) {
                            statusText = "Status set to $status"
                        } else {
                            errorMessage = "Status update failed"
                        }
                    }
                }
                DeviceItemRow(
                    item = item,
                    onPickup = { transition("in_pickup") },
                    onArrive = { transition("arrived_pickup") },
                    onLoad = { transition("loading") },
                    onLoadDone = { transition("transport") },
                    onLeaveWarehouse = { transition("transport") },
                    onArriveDropoff = { transition("arrived_destination") },
                    onUnload = { transition("unloading") },
                    onComplete = { transition("completed") }
                )
            }
        }

        Button(onClick = onLogout) {
            Text("Sign out")
        }
    }
}
