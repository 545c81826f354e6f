/*
 * Renders the manager's card for moving money into a client wallet: a token field filled by typing
 * or by QR scan, an amount field, and a transfer button. All mutable state lives in MutableState
 * holders passed in by the caller, so every write here recomposes the caller's UI too.
 * hasDestination, transferPreview and transferCents are plain values fixed at construction, so the
 * caller must build a fresh instance for them to reflect new input. Both the keyboard Done action
 * and the button start the same transferDigetRands call.
 */
package com.example.diget.manager.ui.wallet

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.network.dto.WalletSummaryDto
import com.example.diget.shared.ui.AmountTextField
import com.example.diget.staff.ui.scanner.BarcodeCameraPreview
import kotlinx.coroutines.CoroutineScope

/** Card body of the manager wallet screen for sending rands to a client wallet. */
internal class ManagerWalletCardContent(
    private val modifier: Modifier,
    private val cameraLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val hasDestination: Boolean,
    private val transferPreview: String,
    private val transferCents: Int?,
    private val scope: CoroutineScope,
    private val context: Context,
    private val managerRepository: ManagerRepository,
    private val destinationToken: MutableState<String>,
    private val isTransferring: MutableState<Boolean>,
    private val cameraGranted: MutableState<Boolean>,
    private val scanMode: MutableState<Boolean>,
    private val message: MutableState<String?>,
    private val transferAmount: MutableState<String>,
    private val wallet: MutableState<WalletSummaryDto?>,
) {
    /**
     * Declared as an operator so a caller can render the card by calling the instance like a
     * composable function.
     */
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column(
            modifier = modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text("Transfer to client wallet")
            // Disabled while isTransferring is true so the token cannot change under a request in
            // flight.
            OutlinedTextField(
                value = destinationToken.value,
                onValueChange = { input: String ->
                    // A scanned or pasted link carries the token as its last path segment
                    destinationToken.value = input.substringAfterLast("/")
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isTransferring.value,
                label = { Text("Client wallet token") },
            )
            // One button serves two roles: it asks for camera permission the first time and then
            // toggles the scanner.
            OutlinedButton(
                onClick = {
                    onScanButtonClick(cameraLauncher, cameraGranted, scanMode)
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isTransferring.value,
            ) {
                Text(if (scanMode.value) "Close scanner" else "Scan wallet QR")
            }
            // Both flags must hold, so if permission is missing while scanMode is true, no preview
            // appears even though the button reads "Close scanner".
            if (scanMode.value && cameraGranted.value) {
                // A detected code takes the same last-segment trimming as the text field, so
                // "pay/xyz" becomes "xyz", a code with no slash is kept whole, and one ending in
                // "/" leaves an empty token. Detection and errors both close the scanner.
                BarcodeCameraPreview(
                    onBarcodeDetected = { input: String ->
                        destinationToken.value = input.substringAfterLast("/")
                        scanMode.value = false
                    },
                    modifier = Modifier.fillMaxWidth().height(240.dp),
                    onError = { msg: String ->
                        message.value = msg
                        scanMode.value = false
                    },
                )
            }
            // The amount field appears only once the caller reports a usable destination.
            if (hasDestination) {
                // When transferCents is null, for example for an empty or unparseable amount,
                // pressing Done does nothing.
                AmountTextField(
                    value = transferAmount.value,
                    onValueChange = { input: String ->
                        transferAmount.value = input
                    },
                    label = "Amount (Rands)",
                    modifier = Modifier.fillMaxWidth(),
                    supportingText = if (transferPreview.isEmpty()) null else transferPreview,
                    enabled = !isTransferring.value,
                    onDone = { transferCents?.let { amount: Int ->
                        transferDigetRands(scope, isTransferring, context, managerRepository, message, destinationToken, transferAmount, wallet, amount)
                    } },
                )
            }
            // The button stays off until there is a destination and a parsed amount and no
            // transfer is running, which blocks double submission.
            Button(
                onClick = {
                    transferCents?.let { amount: Int ->
                        transferDigetRands(scope, isTransferring, context, managerRepository, message, destinationToken, transferAmount, wallet, amount)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = hasDestination && transferCents != null && !isTransferring.value,
            ) {
                // The label follows isTransferring, so it changes while the request runs.
                TransferButtonLabel(isTransferring)
            }
        }
    }

    /**
     * Takes the launcher and state holders as arguments even though the same values are properties
     * of this instance.
     */
    private fun onScanButtonClick(
        launcher: ManagedActivityResultLauncher<String, Boolean>,
        cameraGranted: MutableState<Boolean>,
        scanMode: MutableState<Boolean>,
    ) {
        // With permission already granted, each tap flips the scanner open or closed.
        if (cameraGranted.value) {
            scanMode.value = !scanMode.value
        } else {
            // Without permission, this only launches the request and leaves scanMode unchanged.
            launcher.launch("android.permission.CAMERA")
        }
    }

}
