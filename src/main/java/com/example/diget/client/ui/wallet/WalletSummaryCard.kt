/*
 * Draws the wallet balance card: a read-only field showing the global wallet balance, a Buy button
 * and a Show QR button. Neither button does the work itself; each only sets its caller-owned flag,
 * showTopUpModal or showQrModal, to true for the caller to act on. Both buttons stay disabled
 * until a summary is present.
 */
package com.example.diget.client.ui.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.shared.network.dto.WalletSummaryDto
import com.example.diget.shared.ui.AmountFormat

@Composable
internal fun ColumnScope.WalletSummaryCard(
    summary: WalletSummaryDto?,
    isToppingUp: MutableState<Boolean>,
    showTopUpModal: MutableState<Boolean>,
    showQrModal: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text("Wallet Balance", style = MaterialTheme.typography.titleMedium)
        val globalBal = summary?.globalWallet?.balanceCents
        // A null summary, global wallet or balance falls back to "DR 0.00", so the field is never
        // blank before loading. onValueChange does nothing because the field is read-only.
        OutlinedTextField(
            value = globalBal?.let { "DR ${AmountFormat.formatCents(it)}" } ?: "DR 0.00",
            onValueChange = {},
            label = {
                Text(
                    "Diget Rands — The (Unburnable) Barter",
                    style = MaterialTheme.typography.labelLarge,
                )
            },
            modifier = Modifier.fillMaxWidth(),
            readOnly = true,
        )

        // Buying also needs no top-up in flight, so a second purchase cannot start while one is
        // processing.
        val purchaseEnabled = summary != null && !isToppingUp.value
        val onTopUp = remember { { showTopUpModal.value = true } }
        Button(
            onClick = onTopUp,
            modifier = Modifier.fillMaxWidth(),
            enabled = purchaseEnabled,
        ) {
            WalletBuyLabel(isToppingUp = isToppingUp)
        }

        // Showing the QR code needs only a loaded summary and is not blocked by a running top-up.
        val qrEnabled = summary != null
        val onShowQr = remember { { showQrModal.value = true } }
        OutlinedButton(
            onClick = onShowQr,
            modifier = Modifier.fillMaxWidth(),
            enabled = qrEnabled,
        ) {
            Text("Show QR Barter Code")
        }
    }
}
