/*
 * Renders a card where the user enters or scans a Mini POS token, resolves it into a charge, and
 * then pays that charge or downloads its receipt. The class keeps no state of its own: every value
 * it reads or writes is a MutableState owned by the caller, so the screen and the actions share
 * one set of holders. Buttons start ResolvePosChargeAction, PayPosChargeAction or
 * DownloadInvoiceAction on the supplied coroutine scope and pass them those same holders, and
 * recomposition shows whatever the actions write. The steps run in order: a UUID-shaped token
 * enables resolving, and the resolved charge's status decides which controls appear next.
 */
package com.example.diget.client.ui.wallet

import android.Manifest
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.client.data.CommerceRepository
import com.example.diget.shared.network.dto.PosChargeDto
import com.example.diget.shared.network.dto.WalletSummaryDto
import com.example.diget.shared.ui.AmountFormat
import com.example.diget.shared.ui.pos.PosChargeLineItemsDisplay
import com.example.diget.staff.ui.scanner.BarcodeCameraPreview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the caller's state holders and services so that invoke can be called inside an existing
 * ColumnScope, such as a card body, without passing them again.
 */
internal class WalletColumnContent(
    private val posToken: MutableState<String>,
    private val cameraLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val scope: CoroutineScope,
    private val commerceRepository: CommerceRepository,
    private val cameraGranted: MutableState<Boolean>,
    private val scanMode: MutableState<Boolean>,
    private val message: MutableState<String?>,
    private val isResolving: MutableState<Boolean>,
    private val isPaying: MutableState<Boolean>,
    private val charge: MutableState<PosChargeDto?>,
    private val context: Context,
    private val isRefreshing: MutableState<Boolean>,
    private val wallet: MutableState<WalletSummaryDto?>,
    private val transactionsRefreshKey: MutableIntState,
) {
    // Card content for looking up and paying a Mini POS charge.
    @Composable
    fun ColumnScope.invoke() {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text("Pay Mini POS", style = MaterialTheme.typography.titleMedium)
            // Keeps only the text after the last slash, so typing "a/b/123" stores "123"; text
            // with no slash is stored whole.
            OutlinedTextField(
                value = posToken.value,
                onValueChange = { v -> posToken.value = v.substringAfterLast("/") },
                modifier = Modifier.fillMaxWidth(),
                label = { PosTokenLabel() },
            )
            // When the camera permission is granted, the click shows or hides the preview.
            // Otherwise it only asks for the permission, and scanMode stays unchanged.
            OutlinedButton(
                onClick = {
                    if (cameraGranted.value) {
                        scanMode.value = !scanMode.value
                    } else {
                        cameraLauncher.launch(Manifest.permission.CAMERA)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The label object is built from scanMode and then invoked with the button's row
                // scope as its receiver.
                ScanButtonLabel(scanMode)(this)
            }
            // Both flags must be true, so the preview stays hidden without permission even if
            // scanMode is already true.
            if (scanMode.value && cameraGranted.value) {
                // A detected code gets the same last-slash trimming as typed input and closes the
                // scanner. A camera error is shown through message and also closes it.
                BarcodeCameraPreview(
                    onBarcodeDetected = { token ->
                        posToken.value = token.substringAfterLast("/")
                        scanMode.value = false
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(240.dp),
                    onError = { msg ->
                        message.value = msg
                        scanMode.value = false
                    },
                )
            }
            // The button is disabled during a payment as well as during a lookup, so a new charge
            // cannot replace the one being paid.
            val valid = isValidUuidToken(posToken.value) && !isResolving.value && !isPaying.value
            OutlinedButton(
                onClick = {
                    if (!isResolving.value) {
                        // This check stops a second tap from starting another lookup before
                        // recomposition has disabled the button.
                        scope.launch {
                            ResolvePosChargeAction(
                                commerceRepository,
                                isResolving,
                                message,
                                posToken,
                                charge
                            ).run()
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = valid,
            ) {
                ResolveButtonLabel(isResolving)(this)
            }
            // This whole section shows only after a lookup has stored a charge; while charge is
            // null, nothing below appears.
            charge.value?.let { dto ->
                Text(
                    "DR ${AmountFormat.formatCents(dto.amountCents)} — ${dto.eventTitle ?: "Global wallet"}"
                )
                // Only the first character is capitalized, so "pending" is shown as "Pending".
                Text("Status: ${dto.status.replaceFirstChar { c -> c.uppercase() }}")
                // A reference that is empty or only whitespace is not shown.
                if (!dto.reference.isBlank()) {
                    Text("Reference: ${dto.reference}")
                }
                PosChargeLineItemsDisplay(dto.description, dto.lineItems)
                // Statuses are matched as exact lowercase strings. Any other value, for example
                // "expired", goes to the last branch.
                when (dto.status) {
                    "pending" -> {
                        Button(
                            onClick = {
                                if (!isPaying.value) {
                                    // The action receives the dto captured when this composition
                                    // ran, together with the wallet and transactionsRefreshKey
                                    // holders and the scope.
                                    scope.launch {
                                        PayPosChargeAction(
                                            commerceRepository,
                                            dto,
                                            isPaying,
                                            message,
                                            charge,
                                            scope,
                                            isRefreshing,
                                            wallet,
                                            transactionsRefreshKey,
                                        ).invoke()
                                    }
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !isPaying.value,
                        ) {
                            PayButtonLabel(isPaying)
                        }
                    }
                    "paid" -> {
                        Text(
                            "Payment confirmed.",
                            color = MaterialTheme.colorScheme.primary,
                        )
                        OutlinedButton(
                            onClick = {
                                scope.launch {
                                    // The action gets the context and the message holder along
                                    // with the charge.
                                    DownloadInvoiceAction(commerceRepository, dto, context, message).invoke()
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            ReceiptLabel()
                        }
                    }
                    else -> {
                        // The raw status string is shown here without capitalization.
                        Text(
                            "This charge is ${dto.status} and can no longer be paid.",
                            color = MaterialTheme.colorScheme.error,
                        )
                    }
                }
            }
        }
    }
}
