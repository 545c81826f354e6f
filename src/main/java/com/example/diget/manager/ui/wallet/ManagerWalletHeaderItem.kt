/*
 * Renders the top of the manager wallet list: a back button, the title, the global wallet balance
 * and any pending message.
 */
package com.example.diget.manager.ui.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.example.diget.shared.network.dto.WalletSummaryDto
import com.example.diget.shared.ui.AmountFormat

@Composable
internal fun LazyItemScope.ManagerWalletHeaderItem(
    onBack: () -> Unit,
    wallet: MutableState<WalletSummaryDto?>,
    message: MutableState<String?>
) {
    OutlinedButton(onClick = onBack) { Text("Back") }

    Text("Manager Diget Wallet")

    val summary = wallet.value
    // If the summary or its globalWallet is null, the line shows DR 0.00 instead of being hidden.
    val balance = summary?.globalWallet?.let { "DR ${AmountFormat.formatCents(it.balanceCents)}" } ?: "DR 0.00"
    Text(balance)
    // A null message draws nothing.
    message.value?.let {
        Text(it)
    }
}
