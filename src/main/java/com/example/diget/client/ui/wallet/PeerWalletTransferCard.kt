/*
 * Lays out a peer-to-peer transfer form. The destination token is typed or read by the camera
 * scanner, and the amount text is converted to cents on every recomposition. The send button hands
 * the token and cents to onTransfer along with a completion callback. That callback ends the
 * in-flight state and empties both fields only on success. The scan button toggles the scanner
 * only when camera permission is granted; otherwise it asks the caller for permission.
 */
package com.example.diget.client.ui.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.shared.ui.AmountFormat
import com.example.diget.staff.ui.scanner.BarcodeCameraPreview

/**
 * Sends Diget Rands from [myLabel] to the wallet whose QR token is typed or scanned. [onTransfer]
 * gets the token, the amount in cents and a callback that reports success, which clears the form.
 */
@Composable
internal fun PeerWalletTransferCard(
    myLabel: String,
    cameraGranted: Boolean,
    onRequestCamera: () -> Unit,
    onTransfer: (token: String, cents: Int, done: (Boolean) -> Unit) -> Unit,
) {
    // Kept trimmed, because both the text field and the scanner strip surrounding whitespace
    // before storing, so the isNotBlank check below sees the same value that onTransfer receives.
    val token = remember { mutableStateOf("") }
    val amount = remember { mutableStateOf("") }
    val scanning = remember { mutableStateOf(false) }
    // True from the tap until onTransfer calls done. While it is true the button is disabled, so a
    // second tap cannot start another transfer.
    val isTransferring = remember { mutableStateOf(false) }
    // Nullable, and recomputed from amount.value each time the card recomposes. A null result is
    // treated as 0 below, which keeps the send button disabled.
    val cents = AmountFormat.randInputToCents(amount.value)
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Transfer Diget Rands", style = MaterialTheme.typography.titleMedium)
            Text("From: $myLabel", style = MaterialTheme.typography.bodySmall)
            OutlinedTextField(
                value = token.value,
                onValueChange = { token.value = it.trim() },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Destination wallet QR token") },
            )
            OutlinedButton(
                onClick = { if (cameraGranted) scanning.value = !scanning.value else onRequestCamera() },
                modifier = Modifier.fillMaxWidth(),
            ) { Text(if (scanning.value) "Close scanner" else "Scan wallet QR") }
            // Checked against cameraGranted again, so a permission revoked while scanning hides
            // the preview even though scanning is still true.
            if (scanning.value && cameraGranted) {
                BarcodeCameraPreview(
                    onBarcodeDetected = { value ->
                        token.value = value.trim()
                        scanning.value = false
                    },
                    modifier = Modifier.fillMaxWidth().height(240.dp),
                    onError = { scanning.value = false },
                )
            }
            OutlinedTextField(
                value = amount.value,
                onValueChange = { amount.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Amount (DR)") },
            )
            Button(
                onClick = {
                    isTransferring.value = true
                    onTransfer(token.value, cents ?: 0) { ok ->
                        isTransferring.value = false
                        // A failed transfer keeps the token and amount, so the user can retry
                        // without retyping them.
                        if (ok) {
                            token.value = ""
                            amount.value = ""
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = token.value.isNotBlank() && (cents ?: 0) > 0 && !isTransferring.value,
            ) { TransferButtonLabel(isTransferring, this) }
        }
    }
}
