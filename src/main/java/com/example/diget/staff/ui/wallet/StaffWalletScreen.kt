/*
 * A Compose screen for staff to send rand amounts from their wallet to another wallet, identified
 * by a typed token, a pasted link or a scanned QR code. The balance loads once when the screen
 * enters composition and again after each successful transfer. Both transfer triggers go through
 * runScopedTransfer. If location permission is missing, it sets pendingTransfer and asks for
 * permission, and the permission callback resumes the transfer. performTransfer then reads the
 * device location and sends it with the amount in cents. isTransferring blocks overlapping
 * transfers and disables the inputs while one runs.
 */
package com.example.diget.staff.ui.wallet

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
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
import com.example.diget.shared.ui.AmountFormat
import com.example.diget.shared.ui.AmountTextField
import com.example.diget.staff.data.StaffRepository
import com.example.diget.staff.ui.scanner.BarcodeCameraPreview
import kotlinx.coroutines.launch

@Composable
fun StaffWalletScreen(
    staffRepository: StaffRepository,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Shows an ellipsis until the first summary arrives. A failed load leaves the label as it was
    // and puts the error in message.
    var balanceLabel by remember { mutableStateOf("…") }
    var destinationToken by remember { mutableStateOf("") }
    var amount by remember { mutableStateOf("") }
    var message by remember { mutableStateOf<String?>(null) }
    var scanMode by remember { mutableStateOf(false) }
    var cameraGranted by remember { mutableStateOf(false) }
    // Seeded from the permission already held, so a user who has granted location never sees the
    // permission dialog here.
    var hasLocation by remember { mutableStateOf(DeviceLocation.hasPermission(context)) }
    var isTransferring by remember { mutableStateOf(false) }
    var pendingTransfer by remember { mutableStateOf(false) }

    // Recomputed on every recomposition from the raw text. It is null when the text isn't a valid
    // rand amount, which disables the button and makes both transfer paths return early.
    val amountCents = AmountFormat.randInputToCents(amount)
    val canTransfer = destinationToken.isNotBlank() && amountCents != null && !isTransferring

    // Loads the balance in its own coroutine so callers don't wait for it.
    fun refresh() {
        scope.launch {
            when (val result = staffRepository.getWalletSummary()) {
                is ApiResult.Success ->
                    balanceLabel = result.data.globalWallet.displayBalance
                is ApiResult.Failure -> message = result.error.toUserMessage()
            }
        }
    }

    fun performTransfer() {
        // The cents are read before launching, so the coroutine sends the amount shown when the
        // transfer was started.
        val cents = amountCents ?: return
        if (isTransferring) return
        scope.launch {
            isTransferring = true
            message = null
            try {
                val location = DeviceLocation.currentOrNull(context)
                if (location == null) {
                    message = "Could not read location. Enable GPS and try again."
                    // Returning from the coroutine still runs the finally block, so the flags are
                    // cleared and the button comes back.
                    return@launch
                }
                when (
                    val result = staffRepository.transferToWallet(
                        destinationToken,
                        cents,
                        location.latitude,
                        location.longitude,
                    )
                ) {
                    is ApiResult.Success -> {
                        message = "Transferred DR ${AmountFormat.formatCents(cents)}."
                        amount = ""
                        // refresh starts its own coroutine, so the finally block clears
                        // isTransferring without waiting for the new balance.
                        refresh()
                    }
                    is ApiResult.Failure -> message = result.error.toUserMessage()
                }
            } finally {
                // Runs on every exit (success, failure or no location) so the screen never stays
                // locked in the transferring state.
                isTransferring = false
                pendingTransfer = false
            }
        }
    }

    // The Unit key makes this run only once per entry into composition, not on each recomposition.
    LaunchedEffect(Unit) {
        refresh()
    }

    val cameraLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            cameraGranted = granted
            // The scanner opens only on a grant. A denial leaves cameraGranted false, so the next
            // tap asks again.
            if (granted) scanMode = true
        }

    val locationLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
        ) { grants ->
            hasLocation = grants.values.any { it }
            // On denial, both flags are cleared so a queued transfer is dropped rather than
            // retried later.
            if (!hasLocation) {
                message = "Location is required for staff wallet transfers."
                isTransferring = false
                pendingTransfer = false
                return@rememberLauncherForActivityResult
            }
            // Without pendingTransfer, a grant would start a transfer even when the request did
            // not come from a transfer attempt.
            if (pendingTransfer) {
                performTransfer()
            }
        }

    fun runScopedTransfer() {
        // The destination isn't checked here, because the amount field that calls this via onDone
        // is only shown when the destination is non-blank.
        if (amountCents == null || isTransferring) return
        if (!hasLocation) {
            // Marks that a transfer is waiting, so the location callback continues it after the
            // user answers the dialog.
            pendingTransfer = true
            locationLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ),
            )
            return
        }
        performTransfer()
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        TextButton(onClick = onBack) { Text("Back") }
        Text("Staff wallet transfer", style = MaterialTheme.typography.headlineSmall)
        Text("Balance: $balanceLabel")
        Text(
            "Transfers use your management Diget wallet. Location is required.",
            style = MaterialTheme.typography.bodyMedium,
        )
        message?.let { Text(it, color = MaterialTheme.colorScheme.primary) }

        OutlinedTextField(
            value = destinationToken,
            onValueChange = { destinationToken = it.substringAfterLast("/") },
            label = { Text("Destination wallet token or Diget link") },
            enabled = !isTransferring,
            modifier = Modifier.fillMaxWidth(),
        )

        OutlinedButton(
            onClick = {
                if (cameraGranted) {
                    // Once permission is held, the button only toggles the scanner and no longer
                    // asks for permission.
                    scanMode = !scanMode
                } else {
                    cameraLauncher.launch(Manifest.permission.CAMERA)
                }
            },
            enabled = !isTransferring,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(if (scanMode) "Close scanner" else "Scan wallet QR")
        }

        // Both flags are needed: scanMode alone is not enough if camera permission was never
        // granted.
        if (scanMode && cameraGranted) {
            BarcodeCameraPreview(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(240.dp),
                onBarcodeDetected = { decoded ->
                    destinationToken = decoded.substringAfterLast("/")
                    scanMode = false
                },
                onError = {
                    message = it
                    scanMode = false
                },
            )
        }

        // The amount field stays hidden until a destination exists, but a typed amount keeps its
        // value if the destination is cleared.
        if (destinationToken.isNotBlank()) {
            AmountTextField(
                value = amount,
                onValueChange = { amount = it },
                label = "Amount (Rands)",
                modifier = Modifier.fillMaxWidth(),
                enabled = !isTransferring,
                onDone = { runScopedTransfer() },
            )
        }

        // canTransfer also requires a destination and an idle state, matching the guards in
        // runScopedTransfer.
        Button(
            onClick = { runScopedTransfer() },
            enabled = canTransfer,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(if (isTransferring) "Transferring…" else "Transfer DR")
        }
    }
}
