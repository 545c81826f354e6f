/*
 * Shows one point-of-sale charge, loaded by its token through the injected loader, and keeps it
 * current. Entering the screen starts a loud refresh with a spinner, while a second effect quietly
 * polls every two seconds as long as the charge is missing or pending. All results go into
 * remembered state (charge, message and flags), and that state drives the details card, the QR
 * dialog, the refresh button and the invoice button. The invoice button appears only when a
 * downloader is passed and the charge is paid; it saves the file, then offers to share it.
 */
package com.example.diget.shared.ui.pos

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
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
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.example.diget.client.ui.components.QrCodeEncoder
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.PosChargeDto
import com.example.diget.shared.ui.AmountFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun PosChargeDetailScreen(
    chargeToken: String,
    loadCharge: suspend (String) -> ApiResult<PosChargeDto>,
    onBack: () -> Unit,
    invoiceDownloader: (suspend (String) -> ApiResult<PosDownloadedFile>)? = null,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Null means the charge has not loaded yet or the load failed; with isRefreshing it picks
    // between "Loading…" and "Charge unavailable."
    var charge by remember { mutableStateOf<PosChargeDto?>(null) }
    // Holds either the last error text or the download confirmation; a successful refresh clears
    // it.
    var message by remember { mutableStateOf<String?>(null) }
    var isRefreshing by remember { mutableStateOf(false) }
    var isDownloading by remember { mutableStateOf(false) }
    var showQr by remember { mutableStateOf(false) }

    // Keyed on the token, so a new token triggers a fresh load. The load is launched in the
    // remembered scope rather than in this effect's own scope.
    LaunchedEffect(chargeToken) {
        refresh(scope, loadCharge, chargeToken, { isRefreshing = it }, { charge = it }, { message = it })
    }

    // Poll while the charge is missing or still "pending".
    LaunchedEffect(charge?.status, chargeToken) {
        // The key includes the status, so any status change cancels this loop and restarts it. For
        // example, pending to paid restarts the loop, which reads "paid" and stops at once.
        // Because the delay comes before each fetch, the first poll happens two seconds after the
        // initial refresh starts.
        while (true) {
            // Lowercased so "Pending" or "PENDING" also counts. A null charge gives a null status,
            // which keeps polling.
            val status = charge?.status?.lowercase()
            if (status != null && status != "pending") break
            delay(2_000)
            // Polling changes neither isRefreshing nor message, so its updates are silent. A
            // failed poll ends the loop until the status or the token changes.
            when (val current = loadCharge(chargeToken)) {
                is ApiResult.Success -> charge = current.data
                is ApiResult.Failure -> break
            }
        }
    }

    if (showQr) {
        // The dialog needs a loaded charge; if showQr is true while charge is null, nothing is
        // shown.
        charge?.let { c ->
            AlertDialog(
                onDismissRequest = { showQr = false },
                confirmButton = { TextButton(onClick = { showQr = false }) { Text("Close") } },
                title = { Text("Scan to pay") },
                text = {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text("Ask the client to scan this QR in My Diget Wallet.")
                        // The encoder may return null, and then only the instruction and the raw
                        // payload text appear.
                        QrCodeEncoder.encode(c.qrPayload)?.let { bitmap ->
                            Image(
                                bitmap = bitmap.asImageBitmap(),
                                contentDescription = "POS charge QR",
                            )
                        }
                        Text(c.qrPayload, style = MaterialTheme.typography.bodySmall)
                    }
                },
            )
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        OutlinedButton(onClick = onBack) { Text("Close") }
        Text("Charge details", style = MaterialTheme.typography.titleLarge)
        message?.let { Text(it, color = MaterialTheme.colorScheme.error) }

        // A local copy lets the compiler smart-cast, which it cannot do with the delegated var.
        val dto = charge
        if (dto == null) {
            Text(if (isRefreshing) "Loading…" else "Charge unavailable.")
        } else {
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text("DR ${AmountFormat.formatCents(dto.amountCents)}", style = MaterialTheme.typography.headlineSmall)
                    // Only the first character is uppercased, so "paid" shows as "Paid".
                    Text("Status: ${dto.status.replaceFirstChar { it.uppercase() }}")
                    dto.createdAt?.let { Text("Created: $it") }
                    Text("Paid: ${dto.paidAt ?: "—"}")
                    Text("Reference: ${dto.reference.ifBlank { "—" }}")
                    // The line-items section is skipped when there is neither a description nor
                    // any items.
                    if (dto.description.isNotBlank() || dto.lineItems.isNotEmpty()) {
                        PosChargeLineItemsDisplay(dto.description, dto.lineItems)
                    }
                    Text("Source wallet ID: ${dto.sourceWalletId ?: "— (set after payment)"}")
                    dto.destinationWalletId?.let { Text("Destination wallet ID: $it") }
                    Text("Created by: ${dto.createdByName}")
                    dto.paidByName?.let { Text("Paid by: $it") }
                }
            }

            Button(onClick = { showQr = true }, modifier = Modifier.fillMaxWidth()) { Text("Show QR to client") }
            // Disabled while a refresh is running, which stops loads from overlapping through this
            // button.
            OutlinedButton(
                onClick = {
                    refresh(scope, loadCharge, chargeToken, { isRefreshing = it }, { charge = it }, { message = it })
                },
                enabled = !isRefreshing,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(if (isRefreshing) "Refreshing…" else "Refresh") }

            // Compared without regard to case, the same way the pending check below works.
            if (invoiceDownloader != null && dto.status.equals("paid", ignoreCase = true)) {
                OutlinedButton(
                    onClick = {
                        scope.launch {
                            // Disables the button for the whole download; it is reset after either
                            // result.
                            isDownloading = true
                            when (val r = invoiceDownloader(chargeToken)) {
                                is ApiResult.Success -> {
                                    val uri = savePosDownload(context, r.data)
                                    sharePosDownload(context, uri, r.data.contentType)
                                    message = "Invoice saved to Downloads."
                                }
                                is ApiResult.Failure -> message = r.error.toString()
                            }
                            isDownloading = false
                        }
                    },
                    enabled = !isDownloading,
                    modifier = Modifier.fillMaxWidth(),
                ) { Text(if (isDownloading) "Downloading…" else "Download invoice") }
            }

            // A pending charge also shows an inline QR preview, separate from the dialog.
            if (dto.status.equals("pending", ignoreCase = true)) {
                Text(
                    "Waiting for the client to confirm payment…",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodySmall,
                )
                QrCodeEncoder.encode(dto.qrPayload)?.let { bitmap ->
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = "POS charge QR preview",
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

/**
 * Launches one load in the given scope. On success it stores the charge and clears the message. On
 * failure it keeps the previous charge and shows the error text. Setting showSpinner to false
 * skips only the start flag.
 */
private fun refresh(
    scope: CoroutineScope,
    loadCharge: suspend (String) -> ApiResult<PosChargeDto>,
    chargeToken: String,
    setRefreshing: (Boolean) -> Unit,
    setCharge: (PosChargeDto) -> Unit,
    setMessage: (String?) -> Unit,
    showSpinner: Boolean = true,
) {
    scope.launch {
        if (showSpinner) setRefreshing(true)
        when (val result = loadCharge(chargeToken)) {
            is ApiResult.Success -> {
                setCharge(result.data)
                setMessage(null)
            }
            is ApiResult.Failure -> setMessage(result.error.toString())
        }
        // Runs after either result, even when the spinner was never set, so the flag always ends
        // false.
        setRefreshing(false)
    }
}
