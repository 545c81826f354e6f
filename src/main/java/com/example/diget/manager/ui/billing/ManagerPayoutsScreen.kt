/*
 * Shows a manager's payout request form. It gets the billing view model from a factory built on
 * the repository, collects its UI state, and draws a back button, an optional spinner and a card
 * with an amount field and a submit button. The raw field text is parsed to cents on each
 * recomposition, and that result drives both the preview line and whether the button is enabled.
 * Model messages show once in a snackbar and are then cleared. An error replaces the whole screen
 * with a retry view.
 */
package com.example.diget.manager.ui.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.ui.AmountFormat
import com.example.diget.shared.ui.AmountTextField
import com.example.diget.shared.ui.AppErrorScreen

@Composable
fun ManagerPayoutsScreen(
    repository: ManagerRepository,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val model: ManagerBillingViewModel = viewModel(factory = ManagerBillingViewModelFactory(repository))
    val state by model.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // A null result means the text did not convert, so the preview stays empty and the button
    // below stays disabled.
    val payoutCents = AmountFormat.randInputToCents(state.payoutAmountCents)
    val payoutPreview = payoutCents?.let { "= DR ${AmountFormat.formatCents(it)}" }.orEmpty()

    // Keying on the message restarts the effect for each new one. showSnackbar suspends until the
    // bar is dismissed or times out, and clearing afterwards lets the same text show again later.
    LaunchedEffect(state.message) {
        state.message?.let {
            snackbarHostState.showSnackbar(it)
            model.clearMessage()
        }
    }

    state.error?.let { error ->
        AppErrorScreen(error, model::load, modifier)
        // The early return skips the list, so no form renders while an error is set. Retrying
        // calls load on the model.
        return
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            TextButton(onClick = onBack) { Text("Back") }
            Text("Payouts", style = MaterialTheme.typography.headlineSmall)
            // The snackbar host sits in the header item, so messages appear under the title and
            // scroll away with it.
            SnackbarHost(hostState = snackbarHostState)
        }
        if (state.isLoading) item { CircularProgressIndicator() }
        item {
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier.padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text("Request Payout", style = MaterialTheme.typography.titleMedium)
                    // With payoutEnabled false, this notice shows and the amount field and button
                    // are both disabled.
                    if (!state.kyc.payoutEnabled) {
                        Text("All required KYC documents must be verified before payouts are enabled.")
                    }
                    AmountTextField(
                        value = state.payoutAmountCents,
                        onValueChange = model::updatePayoutAmountRands,
                        label = "Amount (Rands)",
                        modifier = Modifier.fillMaxWidth(),
                        supportingText = payoutPreview.ifEmpty { null },
                        enabled = state.kyc.payoutEnabled,
                        onDone = model::requestPayoutFromRands,
                    )
                    // Submitting needs payouts enabled, a parseable amount and no submission in
                    // flight, which also blocks double taps.
                    Button(
                        onClick = model::requestPayoutFromRands,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = state.kyc.payoutEnabled && payoutCents != null && !state.isSubmitting,
                    ) {
                        Text("Request Payout")
                    }
                }
            }
        }
    }
}
