/*
 * Lets staff clock in or out, with a location fix and a photo picked from the device required for
 * each action. A button press calls startClock, which asks for location permission if needed and
 * then opens the image picker. The picker callback reads the location and the image bytes, calls
 * the repository's clockIn or clockOut, and then refreshes the shift data. These callbacks share
 * remembered state, and pendingAction carries the chosen kind ("in" or "out") across the
 * permission and picker results until it is used.
 */
package com.example.diget.staff.ui.shifts

import android.Manifest
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.location.DeviceLocation
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.StaffShiftDto
import com.example.diget.staff.data.StaffRepository
import kotlinx.coroutines.launch

/**
 * Staff clock in/out. Location + photo are always required.
 */
@Composable
fun StaffShiftScreen(
    staffRepository: StaffRepository,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    showBackButton: Boolean = true,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Holds the open shift, or null when not clocked in; it decides which button is shown and
    // supplies the id that clock out needs.
    var current by remember { mutableStateOf<StaffShiftDto?>(null) }
    var history by remember { mutableStateOf<List<StaffShiftDto>>(emptyList()) }
    var message by remember { mutableStateOf<String?>(null) }
    var isBusy by remember { mutableStateOf(false) }
    var pendingAction by remember { mutableStateOf<String?>(null) }
    var photoUri by remember { mutableStateOf<Uri?>(null) }
    // Read once at first composition; after that only the permission callback updates it.
    var locationGranted by remember { mutableStateOf(DeviceLocation.hasPermission(context)) }

    // Both calls run one after the other in a single coroutine, so a failed currentShift does not
    // stop the history load; if both fail, message ends up with the history error because it is
    // written last.
    fun refresh() {
        scope.launch {
            when (val shiftResult = staffRepository.currentShift()) {
                is ApiResult.Success -> current = shiftResult.data
                is ApiResult.Failure -> message = shiftResult.error.toUserMessage()
            }
            when (val historyResult = staffRepository.listMyShifts()) {
                is ApiResult.Success -> history = historyResult.data
                is ApiResult.Failure -> message = historyResult.error.toUserMessage()
            }
        }
    }

    // The Unit key makes this run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { refresh() }

    val pickImage = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
    ) { uri ->
        photoUri = uri
        // Reading and clearing pendingAction before the null check means a cancelled picker (null
        // uri) also drops the pending action.
        val kind = pendingAction
        pendingAction = null
        if (uri != null && kind != null) {
            scope.launch {
                isBusy = true
                message = null
                // Location is read after the photo is chosen, so the coordinates reflect submit
                // time rather than the button press.
                val loc = DeviceLocation.currentOrNull(context)
                if (loc == null) {
                    message = "Could not read location. Enable GPS and try again."
                    isBusy = false
                    return@launch
                }
                // The whole image is read into memory; a thrown exception or a null stream becomes
                // null and is reported the same way as an empty file.
                val bytes = runCatching {
                    context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                }.getOrNull()
                if (bytes == null || bytes.isEmpty()) {
                    message = "Could not read the selected photo."
                    isBusy = false
                    return@launch
                }
                val result = if (kind == "out") {
                    val id = current?.id
                    // The shift id comes from the last refresh; if current is null, clock out
                    // stops here without calling the repository.
                    if (id.isNullOrBlank()) {
                        message = "No open shift to clock out."
                        isBusy = false
                        return@launch
                    }
                    staffRepository.clockOut(id, loc.latitude, loc.longitude, bytes)
                } else {
                    staffRepository.clockIn(loc.latitude, loc.longitude, bytes)
                }
                when (result) {
                    is ApiResult.Success -> {
                        message = if (kind == "out") "Clocked out." else "Clocked in."
                        refresh()
                    }
                    is ApiResult.Failure -> message = result.error.toUserMessage()
                }
                // Each early return above also resets isBusy, so the buttons are re-enabled on
                // every path.
                isBusy = false
            }
        }
    }

    val locPermission = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
    ) { grants ->
        locationGranted = grants.values.any { it }
        if (!locationGranted) {
            message = "Location permission is required to clock in or out."
            pendingAction = null
            return@rememberLauncherForActivityResult
        }
        // Resumes the flow that startClock began, opening the picker only if an action is still
        // pending.
        if (pendingAction != null) pickImage.launch("image/*")
    }

    // Both branches set pendingAction before launching, because the result callbacks read it to
    // know which action to submit.
    fun startClock(kind: String) {
        if (!locationGranted) {
            pendingAction = kind
            locPermission.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ),
            )
            return
        }
        pendingAction = kind
        pickImage.launch("image/*")
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (showBackButton) {
            TextButton(onClick = onBack) { Text("Back") }
            Text("Clock in / out", style = MaterialTheme.typography.headlineSmall)
        }
        Text(
            "Location and a photo are required for each clock action.",
            style = MaterialTheme.typography.bodyMedium,
        )

        // One message line is shared by success and error texts, and both are shown in the primary
        // color.
        message?.let { Text(it, color = MaterialTheme.colorScheme.primary) }

        Card(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                if (current != null) {
                    // The !! is used because current is a delegated var, so the null check above
                    // does not smart-cast it.
                    Text("On shift since ${current!!.clockInAt}")
                    current!!.eventTitle?.takeIf { it.isNotBlank() }?.let {
                        Text("Event: $it")
                    }
                    Button(
                        onClick = { startClock("out") },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isBusy,
                    ) {
                        Text(if (isBusy) "Working…" else "Clock out + photo")
                    }
                } else {
                    Text("You are not clocked in.")
                    Button(
                        onClick = { startClock("in") },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isBusy,
                    ) {
                        Text(if (isBusy) "Working…" else "Clock in + photo")
                    }
                }
                // Shows the picked Uri even when the upload fails; a cancelled pick sets it back
                // to null.
                photoUri?.let {
                    Text(
                        "Last photo: $it",
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }

        Text("Recent shifts", style = MaterialTheme.typography.titleMedium)
        if (history.isEmpty()) {
            Text("No shift history yet.", style = MaterialTheme.typography.bodyMedium)
        } else {
            // Shows the first 20 entries in the order the repository returned them.
            history.take(20).forEach { shift ->
                StaffShiftHistoryCard(shift)
            }
        }

        OutlinedButton(
            onClick = { refresh() },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isBusy,
        ) { Text("Refresh") }
    }
}

/**
 * Shows status from isOpen, the clock-out time only when present, and skips blank event titles.
 */
@Composable
private fun StaffShiftHistoryCard(shift: StaffShiftDto, modifier: Modifier = Modifier) {
    Card(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(if (shift.isOpen) "Open" else "Closed")
            Text("In: ${shift.clockInAt}")
            shift.clockOutAt?.let { Text("Out: $it") }
            shift.eventTitle?.takeIf { it.isNotBlank() }?.let {
                Text(it)
            }
        }
    }
}
