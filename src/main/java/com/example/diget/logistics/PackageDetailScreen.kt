package com.example.diget.logistics

import android.Manifest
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.example.diget.shared.location.DeviceLocation
import com.example.diget.shared.network.dto.LogisticsPackageDto
import com.example.diget.shared.ui.DigetScreenHeader
import kotlinx.coroutines.launch

/**
 * One package. Staff (drivers) get the delivery actions: GPS check-in, delivery OTP, proof of
 * delivery photo, complete delivery, confirm pickup. Managers get delete / restore, confirm pickup
 * and the status actions the server allows, each behind an ops OTP.
 */
@Composable
fun PackageDetailScreen(
    packageId: String,
    logisticsRepository: LogisticsRepository,
    onBackClick: () -> Unit,
    isStaff: Boolean = false,
) {
    val repository = logisticsRepository
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val pkg = remember { mutableStateOf<LogisticsPackageDto?>(null) }
    val loading = remember { mutableStateOf(false) }
    val busy = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val otpCode = remember { mutableStateOf("") }
    val pendingAction = remember { mutableStateOf<String?>(null) }
    val actionOtp = remember { mutableStateOf("") }
    val actionChallengeId = remember { mutableStateOf<String?>(null) }
    val pickPhoto = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            scope.launch { uploadPodAction(context, packageId, repository, busy, error, uri, message, scope, loading, pkg) }
        }
    }
    // The check-in runs after the permission answer either way; without a fix it reports the error.
    val askLocation = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        pkg.value?.let { p -> scope.launch { CheckInJob(context, repository, p, busy, error, pkg, message)() } }
    }
    LaunchedEffect(packageId) { refreshPackage(scope, repository, packageId, loading, pkg, error) }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        DigetScreenHeader(title = "Package", onBack = onBackClick)
        if (loading.value) Text("Loading…")
        message.value?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        val p = pkg.value ?: return@Column
        val enabled = !busy.value
        Text(p.trackingCode, style = MaterialTheme.typography.titleLarge)
        Text("Status: ${p.status}")
        Text("Recipient: ${p.recipientName.orEmpty()} · ${p.recipientAddress.orEmpty()}")
        p.senderName?.let { Text("Sender: $it") }
        Text("Driver: ${p.assignedDriverUsername ?: "—"}")
        p.pickupWindowStart?.let { Text("Pickup window: $it – ${p.pickupWindowEnd.orEmpty()}") }
        p.pickupConfirmedAt?.let { Text("Pickup confirmed: $it") }
        if (p.deliveryOtpVerified) Text("Delivery OTP verified")
        if (p.isDeleted) Text("Deleted by ${p.deletedByUsername ?: "—"}", color = MaterialTheme.colorScheme.error)

        if (isStaff) {
            Button(
                onClick = {
                    if (DeviceLocation.hasPermission(context)) {
                        scope.launch { CheckInJob(context, repository, p, busy, error, pkg, message)() }
                    } else {
                        askLocation.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                    }
                },
                enabled = enabled,
            ) { Text("GPS check-in") }
            OutlinedButton(onClick = { scope.launch { SendOtpJob(repository, p, busy, message, otpCode, error)() } }, enabled = enabled) {
                Text("Send delivery OTP")
            }
            OutlinedTextField(otpCode.value, { otpCode.value = it }, label = { Text("Delivery OTP") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedButton(onClick = { scope.launch { VerifyOtpJob(repository, p, busy, otpCode, message, pkg, error)() } }, enabled = enabled) {
                Text("Verify OTP")
            }
            OutlinedButton(onClick = { pickPhoto.launch("image/*") }, enabled = enabled) { Text("Upload POD photo") }
            Button(onClick = { scope.launch { CompleteDeliveryJob(context, repository, p, busy, pkg, message, error)() } }, enabled = enabled) {
                Text("Complete delivery")
            }
        } else {
            if (p.isDeleted) {
                Button(onClick = { scope.launch { RestorePackageJob(repository, p, busy, pkg, message, error)() } }, enabled = enabled) {
                    Text("Restore package")
                }
            } else {
                OutlinedButton(onClick = { scope.launch { deletePackageAction(repository, p, onBackClick, busy, message, error) } }, enabled = enabled) {
                    Text("Delete package")
                }
            }
            p.allowedActions.forEach { action ->
                OutlinedButton(
                    onClick = {
                        pendingAction.value = action
                        actionOtp.value = ""
                        scope.launch { requestPackageActionOtp(repository, p, action, busy, actionChallengeId, message, error) }
                    },
                    enabled = enabled,
                ) { Text("Action: $action") }
            }
            pendingAction.value?.let { action ->
                OutlinedTextField(actionOtp.value, { actionOtp.value = it }, label = { Text("OTP for $action") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                Button(
                    onClick = {
                        val cid = actionChallengeId.value
                        if (cid == null) error.value = "Request OTP first"
                        else scope.launch { confirmPackageActionOtp(repository, cid, p, action, busy, actionOtp, pkg, message, pendingAction, actionChallengeId, error) }
                    },
                    enabled = enabled,
                ) { Text("Confirm $action") }
            }
        }
        OutlinedButton(onClick = { scope.launch { confirmPickupAction(repository, p, busy, pkg, message, error) } }, enabled = enabled) {
            Text("Confirm pickup")
        }
        Text("History", style = MaterialTheme.typography.titleMedium)
        p.history.ifEmpty { p.recentHistory }.forEach { h ->
            Text("${h.action.orEmpty()}: ${h.fromStatus.orEmpty()} → ${h.toStatus.orEmpty()} · ${h.actorUsername.orEmpty()} ${h.createdAt.orEmpty()}")
        }
    }
}
