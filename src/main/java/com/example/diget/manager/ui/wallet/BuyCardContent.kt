/*
 * Lays out the purchase card as a title, an amount field and a button, and both the field's Done
 * action and the button hand a cent amount to purchaseDigetRands. The caller derives buyCents and
 * buyPreview from buyAmount, and this code only writes the raw typed text back into buyAmount.
 * isBuying, message and wallet are shared MutableState objects that are passed unchanged to
 * purchaseDigetRands. While isBuying is true, the field is disabled and the button shows its busy
 * label.
 */
package com.example.diget.manager.ui.wallet

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.network.dto.WalletSummaryDto
import com.example.diget.shared.ui.AmountTextField

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ColumnScope.BuyCardContent(
    buyPreview: String,
    buyCents: Int?,
    scope: CoroutineScope,
    managerRepository: ManagerRepository,
    context: Context,
    buyAmount: MutableState<String>,
    isBuying: MutableState<Boolean>,
    message: MutableState<String?>,
    wallet: MutableState<WalletSummaryDto?>
) {
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Buy Diget Rands")
        // The setter lambda is remembered without keys, so every recomposition reuses one
        // instance. It captures the MutableState rather than its value, so it always writes the
        // current state. An empty preview becomes null, so no supporting text is shown.
        AmountTextField(
            value = buyAmount.value,
            onValueChange = remember { { value: String -> buyAmount.value = value } },
            label = "Amount (Rands)",
            modifier = Modifier.fillMaxWidth(),
            supportingText = buyPreview.ifEmpty { null },
            enabled = !isBuying.value,
            // The keyboard "done" action starts a purchase when the amount parses
            onDone = remember(buyCents, scope, managerRepository, context) {
                {
                    // A null buyCents makes Done a no-op, and the typed text stays in the field to
                    // be corrected.
                    if (buyCents != null) {
                        purchaseDigetRands(
                            amountCents = buyCents,
                            scope = scope,
                            isBuying = isBuying,
                            managerRepository = managerRepository,
                            message = message,
                            context = context,
                            wallet = wallet
                        )
                    }
                }
            }
        )
        // buyCents is a remember key for the click lambda, so the lambda is rebuilt when the
        // amount changes and never buys a stale amount.
        // The button is enabled only for a parsed amount and when no purchase is running, which
        // blocks double submits from repeated taps.
        Button(
            onClick = remember(buyCents, scope, managerRepository, context) {
                {
                    if (buyCents != null) {
                        // The null check lets buyCents be passed as a non-null Int, even though
                        // the enabled flag below already requires a parsed amount.
                        purchaseDigetRands(
                            amountCents = buyCents,
                            scope = scope,
                            isBuying = isBuying,
                            managerRepository = managerRepository,
                            message = message,
                            context = context,
                            wallet = wallet
                        )
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = buyCents != null && !isBuying.value
        ) { BuyButtonLabel(isBuying) }
    }
}
