package com.example.diget.logistics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsVehicleDto
import com.example.diget.shared.ui.DigetScreenHeader
import kotlinx.coroutines.launch

/**
 * One vehicle with its history. The manager variant adds delete / restore and a purge that needs
 * an ops OTP first.
 */
@Composable
fun VehicleDetailScreen(
    vehicleId: String,
    logisticsRepository: LogisticsRepository,
    onBackClick: () -> Unit,
    asManager: Boolean = false,
) {
    val repository = logisticsRepository
    val scope = rememberCoroutineScope()
    val vehicle = remember { mutableStateOf<LogisticsVehicleDto?>(null) }
    val busy = remember { mutableStateOf(false) }
    val challengeId = remember { mutableStateOf("") }
    val otpCode = remember { mutableStateOf("") }
    val message = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(vehicleId) {
        when (val r = repository.vehicleDetail(vehicleId)) {
            is ApiResult.Success -> vehicle.value = r.data
            is ApiResult.Failure -> error.value = r.error.toUserMessage()
        }
    }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        DigetScreenHeader(title = "Vehicle", onBack = onBackClick)
        message.value?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        val v = vehicle.value ?: return@Column
        val enabled = !busy.value
        Text(v.registrationNumber, style = MaterialTheme.typography.titleLarge)
        Text("Status: ${v.status}")
        Text("${v.make.orEmpty()} ${v.modelName.orEmpty()}")
        Text("Driver: ${v.assignedDriverUsername ?: "—"}")
        if (v.lastLatitude != null) Text("Last position: ${v.lastLatitude}, ${v.lastLongitude.orEmpty()}")
        v.notes?.let { Text(it) }
        if (v.isDeleted) Text("Deleted by ${v.deletedByUsername ?: "—"}", color = MaterialTheme.colorScheme.error)
        if (asManager) {
            if (v.isDeleted) {
                Button(onClick = { scope.launch { restoreVehicleAction(repository, v, busy, vehicle, message, error) } }, enabled = enabled) {
                    Text("Restore vehicle")
                }
            } else {
                OutlinedButton(onClick = { scope.launch { deleteVehicle(repository, v, busy, message, error, onBackClick) } }, enabled = enabled) {
                    Text("Delete vehicle")
                }
            }
            OutlinedButton(onClick = { scope.launch { requestPurgeOtp(repository, v, busy, challengeId, message, error) } }, enabled = enabled) {
                Text("Request purge OTP")
            }
            OutlinedTextField(otpCode.value, { otpCode.value = it }, label = { Text("Purge OTP") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            Button(onClick = { scope.launch { confirmPurgeOtp(repository, v, busy, challengeId, message, error, otpCode, onBackClick) } }, enabled = enabled) {
                Text("Purge vehicle")
            }
        }
        Text("History", style = MaterialTheme.typography.titleMedium)
        v.recentHistory.forEach { h ->
            Text("${h.action.orEmpty()}: ${h.fromStatus.orEmpty()} → ${h.toStatus.orEmpty()} · ${h.actorUsername.orEmpty()} ${h.createdAt.orEmpty()}")
        }
    }
}
