/*
 * Builds the manager billing screen in Compose from a view model's UI state, sending every edit
 * and button press back to that model. The model is made through a factory that receives the
 * repository, and the screen redraws whenever its state flow emits. A non-null error replaces the
 * whole screen with an error view whose retry calls load. Otherwise a scrolling list shows a
 * header, an optional loading row, a banking-details card and a wallet-payment card for a
 * promotion purchase id.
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import com.example.diget.shared.ui.AppErrorScreen

@Composable
fun ManagerBillingOnlyScreen(
    managerRepository: ManagerRepository,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // viewModel returns the instance stored for the current ViewModelStoreOwner, so the factory
    // and its repository are used only on first creation and later recompositions reuse the same
    // model.
    val model: ManagerBillingViewModel =
        viewModel(factory = ManagerBillingViewModelFactory(managerRepository))
    val state by model.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on the message, so each new text restarts the effect; showSnackbar suspends until the
    // snackbar is dismissed or times out, and only then is clearMessage called. If the message
    // changes while one is showing, the effect is cancelled and that clear is skipped.
    LaunchedEffect(state.message) {
        state.message?.let {
            snackbarHostState.showSnackbar(it)
            model.clearMessage()
        }
    }

    // Returning here stops composition of the list below, so no form is shown while an error is
    // set.
    state.error?.let {
        AppErrorScreen(it, model::load, modifier)
        return
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            TextButton(onClick = onBack) { Text("Back") }
            Text("Billing", style = MaterialTheme.typography.headlineSmall)
            // The snackbar host sits inside the first list item, so it scrolls away with the
            // header.
            SnackbarHost(hostState = snackbarHostState)
        }
        // The loading row is added above the cards rather than replacing them.
        if (state.isLoading) item { AppLoading() }
        item {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Banking details", style = MaterialTheme.typography.titleMedium)
                    // A locked record makes every field read-only and disables Save.
                    if (state.banking.isLocked) {
                        Text("Saved and read-only. Contact an administrator to request a change.")
                    }
                    BillingField("Account holder", state.banking.accountHolder, state.banking.isLocked) { value ->
                        model.updateBanking { it.copy(accountHolder = value) }
                    }
                    BillingField("Bank", state.banking.bankName, state.banking.isLocked) { value ->
                        model.updateBanking { it.copy(bankName = value) }
                    }
                    BillingField("Account number", state.banking.accountNumber, state.banking.isLocked) { value ->
                        model.updateBanking { it.copy(accountNumber = value) }
                    }
                    BillingField("Branch code", state.banking.branchCode, state.banking.isLocked) { value ->
                        model.updateBanking { it.copy(branchCode = value) }
                    }
                    // Save is also disabled while isSubmitting is true, so further taps cannot
                    // start another save until that flag clears.
                    Button(
                        onClick = model::saveBanking,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !state.banking.isLocked && !state.isSubmitting,
                    ) { Text("Save") }
                }
            }
        }
        item {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Promotion package wallet payment", style = MaterialTheme.typography.titleMedium)
                    OutlinedTextField(
                        state.promotionPurchaseId,
                        model::updatePromotionPurchaseId,
                        label = { Text("Promotion purchase id") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // isNotBlank treats an empty or whitespace-only id such as "  " as missing,
                    // keeping the button disabled.
                    Button(
                        onClick = model::payPromotionWithWallet,
                        enabled = state.promotionPurchaseId.isNotBlank() && !state.isSubmitting,
                    ) { Text("Pay from wallet") }
                }
            }
        }
    }
}

/**
 * With readOnly set the field can still take focus and its text can be selected, but edits are not
 * accepted, even though onChange stays wired.
 */
@Composable
fun BillingField(
    label: String,
    value: String,
    readOnly: Boolean,
    onChange: (String) -> Unit,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        readOnly = readOnly,
        modifier = Modifier.fillMaxWidth(),
    )
}
