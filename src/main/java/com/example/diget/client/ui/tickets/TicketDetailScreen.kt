/*
 * Shows one ticket and lets the holder transfer it to another client. A view model built by
 * TicketDetailViewModelFactory from the repository and ticketId supplies loading, error and ticket
 * state. The transfer runs in two steps, and its state lives in remembered locals. First the
 * holder types or scans a recipient client ID, and the Transfer button resolves it with
 * getRecipient; a resolved recipient opens a confirmation dialog. Confirming there calls
 * transferTicket, and success leaves the screen through onBack. TicketDetailContent draws the
 * ticket card with its image carousel and entry QR code.
 */
package com.example.diget.client.ui.tickets

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.diget.client.data.CommerceRepository
import com.example.diget.client.data.MeRepository
import com.example.diget.client.ui.components.TicketQrCode
import com.example.diget.client.ui.profile.ClientIdQr
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.RecipientDto
import com.example.diget.shared.network.dto.TicketDetailDto
import com.example.diget.shared.ui.AppErrorScreen
import com.example.diget.shared.ui.GalleryImageItem
import com.example.diget.shared.ui.ImageCarousel
import com.example.diget.staff.ui.scanner.BarcodeCameraPreview
import kotlinx.coroutines.launch

@Composable
fun TicketDetailScreen(
    ticketId: String,
    meRepository: MeRepository,
    commerceRepository: CommerceRepository,
    onBack: () -> Unit,
    onOpenEvent: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Raw text from typing or scanning; it is trimmed only when it is sent to getRecipient.
    var recipientId by remember { mutableStateOf("") }
    var transferMessage by remember { mutableStateOf<String?>(null) }
    var scanRecipient by remember { mutableStateOf(false) }
    // A non-null value is the recipient the server resolved, and it is what makes the confirmation
    // dialog show.
    var pendingRecipient by remember { mutableStateOf<RecipientDto?>(null) }
    var isResolvingRecipient by remember { mutableStateOf(false) }
    var isTransferring by remember { mutableStateOf(false) }
    // Taken once from the current grant state when first composed, then updated only by the
    // permission launcher's callback.
    var hasCameraPermission by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED,
        )
    }
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted -> hasCameraPermission = granted }

    val viewModel: TicketDetailViewModel = viewModel(
        factory = TicketDetailViewModelFactory(meRepository, ticketId),
    )
    val state by viewModel.uiState.collectAsState()

    // The full-screen error replaces everything only while no ticket has loaded. If a refresh
    // fails after a ticket is present, this screen keeps showing the ticket and does not render
    // the error.
    if (state.error != null && state.ticket == null) {
        AppErrorScreen(
            error = state.error!!,
            onRetry = viewModel::refresh,
            modifier = modifier,
        )
        return
    }

    // A local copy lets the lambdas below use the recipient as non-null, which the delegated var
    // cannot be smart-cast to.
    val recipient = pendingRecipient
    if (recipient != null) {
        AlertDialog(
            onDismissRequest = {
                if (!isTransferring) {
                    pendingRecipient = null
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        scope.launch {
                            isTransferring = true
                            transferMessage = null
                            // The id comes from the resolved recipient, not the text field, so
                            // editing the field after resolving does not change who receives the
                            // ticket.
                            when (val result = commerceRepository.transferTicket(ticketId, recipient.id)) {
                                is ApiResult.Success -> {
                                    pendingRecipient = null
                                    // The field is cleared before leaving through onBack.
                                    recipientId = ""
                                    onBack()
                                }
                                is ApiResult.Failure -> {
                                    // A failure closes the dialog and shows the message under the
                                    // form, so the holder can resolve a recipient again.
                                    pendingRecipient = null
                                    transferMessage = result.error.toUserMessage()
                                }
                            }
                            // Runs after either branch, which re-enables the dialog buttons for
                            // the next attempt.
                            isTransferring = false
                        }
                    },
                    enabled = !isTransferring,
                ) {
                    Text(if (isTransferring) "Transferring…" else "Confirm transfer")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { pendingRecipient = null },
                    enabled = !isTransferring,
                ) {
                    Text("Cancel")
                }
            },
            title = { Text("Confirm ticket transfer") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("Transfer this ticket to:")
                    Text(recipient.fullName, style = MaterialTheme.typography.titleMedium)
                    Text("Client ID: ${recipient.id}", style = MaterialTheme.typography.bodySmall)
                }
            },
        )
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Uses the same onBack callback that a successful transfer calls.
        TextButton(onClick = onBack) {
            Text("← Back to my profile")
        }
        OutlinedButton(
            onClick = viewModel::refresh,
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.isLoading,
        ) {
            Text(if (state.isLoading) "Refreshing…" else "Refresh ticket")
        }

        Text("Ticket", style = MaterialTheme.typography.headlineSmall)

        // Column is inline, so this return exits the whole screen function. During any load,
        // including a refresh, the spinner replaces the ticket and the transfer form.
        if (state.isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
            return
        }

        // With no ticket and no error, nothing after the heading is drawn.
        val ticket = state.ticket ?: return
        TicketDetailContent(ticket)

        OutlinedButton(
            onClick = { onOpenEvent(ticket.eventId) },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text("View event details")
        }

        OutlinedTextField(
            value = recipientId,
            onValueChange = { recipientId = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Recipient Client ID") },
        )

        // Without camera permission this only asks for it; the callback just records the grant, so
        // the holder taps again to open the scanner.
        OutlinedButton(
            onClick = {
                if (hasCameraPermission) {
                    scanRecipient = !scanRecipient
                } else {
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                }
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(if (scanRecipient) "Close scanner" else "Scan Recipient Client ID")
        }
        // The preview needs both the open flag and the permission, so a revoked grant keeps it
        // hidden even if the flag is still set.
        if (scanRecipient && hasCameraPermission) {
            BarcodeCameraPreview(
                onBarcodeDetected = { value ->
                    recipientId = ClientIdQr.parseScannedValue(value)
                    scanRecipient = false
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(240.dp),
                onError = { error ->
                    transferMessage = error
                    scanRecipient = false
                },
            )
        }

        Button(
            onClick = {
                scope.launch {
                    isResolvingRecipient = true
                    try {
                        // Success opens the confirmation dialog by setting pendingRecipient;
                        // failure shows a message and leaves the dialog closed.
                        when (val result = commerceRepository.getRecipient(recipientId.trim())) {
                            is ApiResult.Success -> pendingRecipient = result.data
                            is ApiResult.Failure -> transferMessage = result.error.toUserMessage()
                        }
                    } finally {
                        // Sits in finally so the Checking state clears even if the call throws.
                        isResolvingRecipient = false
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = recipientId.isNotBlank() && !isResolvingRecipient,
        ) {
            Text(if (isResolvingRecipient) "Checking…" else "Transfer ticket")
        }

        // One line is shared by scanner errors and by lookup and transfer failures. It is cleared
        // only when a confirmed transfer starts.
        transferMessage?.let { Text(it) }
    }
}

@Composable
private fun TicketDetailContent(ticket: TicketDetailDto) {
    // A blank gallery label falls back to the image's source.
    val galleryItems = ticket.galleryImages.map { image ->
        GalleryImageItem(
            url = image.url,
            label = image.label.ifBlank { image.source },
        )
    }.ifEmpty {
        // With no gallery images, the fallback is a single "Ticket" item. The elvis operator falls
        // back only on null, so a ticketImageUrl of "" with a non-blank eventImageUrl gives an
        // empty list, not the event image.
        listOfNotNull(
            (ticket.ticketImageUrl ?: ticket.eventImageUrl)
                ?.takeIf { it.isNotBlank() }
                ?.let { url -> GalleryImageItem(url = url, label = "Ticket") },
        )
    }

    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The event title serves as the accessibility description for all carousel images.
            ImageCarousel(
                images = galleryItems,
                contentDescription = ticket.eventTitle,
                imageHeight = 180.dp,
            )
            Text(ticket.eventTitle, style = MaterialTheme.typography.titleLarge)
            Text(ticket.ticketTypeName, style = MaterialTheme.typography.titleMedium)
            Text("Status: ${ticket.status}")
            Text("Order: ${ticket.orderId}")
            Text(
                "Show this QR code at the venue entrance.",
                style = MaterialTheme.typography.bodyMedium,
            )
            // The QR is drawn from barcode, while the ticket ID shown below it comes from
            // barcodePayload.
            TicketQrCode(barcode = ticket.barcode)
            Text(
                "Ticket ID: ${ticket.barcodePayload.ticketId}",
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
