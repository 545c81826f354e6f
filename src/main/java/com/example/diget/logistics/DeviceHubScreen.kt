package com.example.diget.logistics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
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
import kotlinx.coroutines.launch

/**
 * Device screen that sends location pings on a timer until the server answers stop_tracking, saves
 * the interval, searches packages and vehicles and assigns the device to one, always with the given
 * deviceId and password.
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

    val ltiState = remember {
        // Clamped to the slider's 1..30 range, so a stored 0 shows as 1 and 45 shows as 30.
        mutableFloatStateOf(profile.locationTransmissionInterval.toFloat().coerceIn(1f, 30f))
    }
    var locationTransmissionInterval by ltiState

    val sharingState = remember { mutableStateOf(true) }
    var isGpsEnabled by sharingState
    val statusState = remember { mutableStateOf<String?>("Ready") }
    val statusText by statusState
    val searchState = remember { mutableStateOf("") }
    var searchQuery by searchState
    val packagesState = remember { mutableStateOf<List<LogisticsDeviceSearchItemDto>>(emptyList()) }
    // Read once per composition, so the row contents and the list's count and keys see the same list.
    val packages = packagesState.value
    val vehiclesState = remember { mutableStateOf<List<LogisticsDeviceSearchItemDto>>(emptyList()) }
    val vehicles = vehiclesState.value
    val errorState = remember { mutableStateOf<String?>(null) }
    val errorMessage by errorState

    val scope = rememberCoroutineScope()

    // Restarted whenever sharing, interval or credentials change; cancelled on dispose.
    DisposableEffect(isGpsEnabled, locationTransmissionInterval, deviceId, password) {
        val job = scope.launch {
            // Switching GPS off (here or by stop_tracking) restarts the effect, and the new loop
            // exits at once because isGpsEnabled is already false. A ping is sent before the first
            // delay, so every restart sends one right away, including each step of a slider drag.
            pollDeviceHubTelemetry(context, repository, deviceId, password, sharingState, statusState, ltiState)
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
                saveDeviceLti(repository, deviceId, password, ltiState, statusState, errorState)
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
                searchDeviceHits(repository, deviceId, password, errorState, searchState, packagesState, vehiclesState)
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
        // Tapping a row assigns the device to that package.
        val packageRow = DevicePackageRow(packages, scope, repository, deviceId, password, statusState, errorState)
        LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
            // Keys must be unique within the list, because Compose throws on duplicate ids.
            items(
                count = packages.size,
                key = DeviceSearchItemKey({ (it as LogisticsDeviceSearchItemDto).id }, packages),
                contentType = DeviceSearchItemContentType(DeviceSearchDefaultContentType, packages),
            ) { index -> packageRow(this, index) }
        }

        Text(
            text = "Vehicles",
            style = MaterialTheme.typography.titleMedium
        )
        // Tapping a row assigns the device to that vehicle.
        val vehicleRow = DeviceVehicleRow(vehicles, scope, repository, deviceId, password, statusState, errorState)
        LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
            items(
                count = vehicles.size,
                key = DeviceSearchItemKey({ (it as LogisticsDeviceSearchItemDto).id }, vehicles),
                contentType = DeviceSearchItemContentType(DeviceSearchDefaultContentType, vehicles),
            ) { index -> vehicleRow(this, index) }
        }

        Button(onClick = onLogout) {
            Text("Sign out")
        }
    }
}
