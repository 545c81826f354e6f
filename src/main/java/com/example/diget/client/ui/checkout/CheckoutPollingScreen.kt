/*
 * Shows a payment-waiting screen that opens the hosted checkout page in a browser tab and then
 * polls the order's payment status through a view model built from the repository, order id and
 * transaction id. Status flows one way: the view model's uiState drives the spinner, the error
 * screen and the buttons. A terminal status is mapped to the onPaid or onFailed callback.
 * startPolling must be called once the screen is composed, and the first effect below does this.
 */
package com.example.diget.client.ui.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.diget.client.data.CommerceRepository
import com.example.diget.shared.ui.AppErrorScreen
import java.util.Locale

@Composable
fun CheckoutPollingScreen(
    orderId: String,
    paymentTransactionId: String,
    checkoutUrl: String,
    commerceRepository: CommerceRepository,
    onPaid: (String) -> Unit,
    onFailed: (String) -> Unit,
    onBackToCart: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // viewModel() returns the instance already held by the current owner, so the factory and its
    // ids only take effect the first time this screen is created there.
    val viewModel: CheckoutPollingViewModel = viewModel(
        factory = CheckoutPollingViewModelFactory(
            commerceRepository = commerceRepository,
            orderId = orderId,
            paymentTransactionId = paymentTransactionId
        )
    )
    val state by viewModel.uiState.collectAsState()

    // Keyed on orderId and checkoutUrl so recompositions don't reopen the tab; a blank URL skips
    // the tab but still starts polling.
    LaunchedEffect(orderId, checkoutUrl) {
        if (checkoutUrl.isNotBlank()) {
            openCheckoutInCustomTab(context, checkoutUrl)
        }
        viewModel.startPolling()
    }

    // Matching is case-insensitive, so "PAID" calls onPaid. A null or unrecognized status calls
    // nothing. The server-resolved order id is preferred over the one passed in.
    LaunchedEffect(state.terminalStatus) {
        when (state.terminalStatus?.lowercase(Locale.ROOT)) {
            "success", "paid" -> onPaid(state.resolvedOrderId ?: orderId)
            "failed", "canceled", "cancelled", "requires_review" -> onFailed(state.resolvedOrderId ?: orderId)
        }
    }

    // An error replaces the whole screen, and its retry restarts polling; the early return skips
    // the normal layout.
    state.error?.let { error ->
        AppErrorScreen(error, viewModel::startPolling, modifier)
        return
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            if (state.isPolling) {
                CircularProgressIndicator()
            }
            Text("Complete payment in your browser", style = MaterialTheme.typography.headlineSmall)
            Text(
                if (checkoutUrl.isBlank()) {
                    "Confirming payment status for order ${orderId}\u2026"
                } else {
                    "Waiting for Yoco to confirm order $orderId. This screen updates automatically when payment succeeds or fails."
                },
                style = MaterialTheme.typography.bodyMedium
            )
            if (checkoutUrl.isNotBlank()) {
                Button(onClick = { openCheckoutInCustomTab(context, checkoutUrl) }, modifier = Modifier.fillMaxWidth()) {
                    Text("Open payment")
                }
            }
            // Disabled while polling so a manual check doesn't overlap the running loop.
            OutlinedButton(onClick = viewModel::refreshStatusOnce, enabled = !state.isPolling, modifier = Modifier.fillMaxWidth()) {
                Text("Check payment status")
            }
            OutlinedButton(onClick = onBackToCart, modifier = Modifier.fillMaxWidth()) {
                Text("Back to cart")
            }
        }
    }
}
