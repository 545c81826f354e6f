/*
 * Shows a manager's billing screen, with account status, KYC document uploads, banking details and
 * a payout request. ManagerBillingScreen gets a ViewModel built from the repository and collects
 * its uiState. It passes the model and state into card composables, whose buttons and fields call
 * back into the model. An upload button first records the document type, then opens the system
 * file picker, and the picker's result is read and handed to uploadDocument. Messages appear as a
 * snackbar and are then cleared, while an error replaces the whole screen with a retry that calls
 * load.
 */
package com.example.diget.manager.ui.billing

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.ui.AppErrorScreen

@Composable
fun ManagerBillingScreen(
    managerRepository: ManagerRepository,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The factory is only used when no ViewModel exists yet for this owner, so the model and its
    // state survive recomposition.
    val model: ManagerBillingViewModel = viewModel(factory = ManagerBillingViewModelFactory(managerRepository))
    val state by model.uiState.collectAsState()
    val context = LocalContext.current
    val snack = remember { SnackbarHostState() }
    // Document type chosen before the picker opens; the picked file is only uploaded when one is set.
    var uploadType by remember { mutableIntStateOf(0) }
    // A cancelled pick gives a null uri, and a type of 0 or below means no document was chosen, so
    // both cases end without uploading anything.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri == null || uploadType <= 0) return@rememberLauncherForActivityResult
        // The whole file is read into memory. If no stream can be opened, the upload is skipped
        // silently.
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return@rememberLauncherForActivityResult
        val mime = context.contentResolver.getType(uri) ?: "application/octet-stream"
        // The file name is whatever follows the last slash of the uri's last segment, so a segment
        // like "docs/scan.pdf" becomes "scan.pdf". If there is no segment, "kyc-document" is used.
        model.uploadDocument(uploadType, uri.lastPathSegment?.substringAfterLast('/') ?: "kyc-document", mime, bytes)
    }
    // Clearing the message after the snackbar closes resets the key to null, so a later identical
    // message still changes the key and shows again.
    LaunchedEffect(state.message) {
        state.message?.let { snack.showSnackbar(it); model.clearMessage() }
    }
    // The early return skips the list entirely. The retry action reloads through the model.
    state.error?.let { AppErrorScreen(it, model::load, modifier); return }

    LazyColumn(modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            ManagerBillingHeader(onBack, snack)
        }
        // The spinner is an extra list item, so the cards below still render during a load.
        if (state.isLoading) item {
            ManagerBillingLoading()
        }
        item {
            AccountSummary(model, state)
        }
        item {
            KycDocuments(state, picker) { uploadType = it }
        }
        item {
            BankDetails(model, state)
        }
        item {
            PayoutSection(model, state)
        }
    }
}

@Composable
private fun BankingField(label: String, value: String, readOnly: Boolean, onValueChange: (String) -> Unit) {
    // Read-only fields keep showing their value but ignore typing.
    OutlinedTextField(value, onValueChange, readOnly = readOnly, label = { Text(label) }, modifier = Modifier.fillMaxWidth())
}

/** Spinner shown while billing data loads. */
@Composable
internal fun AppLoading() = CircularProgressIndicator()

@Composable
private fun ManagerBillingLoading() = AppLoading()

@Composable
private fun ManagerBillingHeader(onBack: () -> Unit, snack: SnackbarHostState) {
    TextButton(onClick = onBack, content = managerBillingBackLabel)
    Text("Billing", style = MaterialTheme.typography.headlineSmall)
    SnackbarHost(hostState = snack)
}

@Composable
private fun BillingCard(title: String, content: @Composable () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            content()
        }
    }
}

@Composable
private fun AccountSummary(model: ManagerBillingViewModel, state: ManagerBillingUiState) = BillingCard("Account") {
    Text(if (state.banking.isLocked) "Banking details locked." else "Banking details not saved yet.")
    Text(if (state.kyc.payoutEnabled) "Payouts enabled." else "Payouts need verified KYC documents.")
    TextButton(onClick = model::load, content = managerBillingRefreshLabel)
}

// KYC upload buttons: the chosen document type is handed back before the picker opens.
@Composable
private fun KycDocuments(
    state: ManagerBillingUiState,
    picker: ManagedActivityResultLauncher<String, Uri?>,
    onPickType: (Int) -> Unit,
) = BillingCard("KYC documents") {
    state.kyc.requirements.forEach { requirement ->
        val document = state.kyc.documents.firstOrNull { it.documentType.id == requirement.id }
        Text("${requirement.name} · ${document?.status ?: "not uploaded"}")
        // The type is recorded before launching so that uploadType is already set when the picker
        // callback runs. Uploads stay disabled until banking is locked and while a submission is
        // in progress.
        Button(
            onClick = { onPickType(requirement.id); picker.launch("*/*") },
            enabled = state.kyc.bankingLocked && !state.isSubmitting,
        ) { ManagerKycUploadLabel(document) }
    }
}

@Composable
private fun BankDetails(model: ManagerBillingViewModel, state: ManagerBillingUiState) = BillingCard("Banking details") {
    // Once banking is locked, all four fields become read-only and saving is disabled.
    val locked = state.banking.isLocked
    // Each keystroke sends the model a copy of the banking data with just this one field replaced.
    BankingField("Account holder", state.banking.accountHolder, locked) { v -> model.updateBanking { it.copy(accountHolder = v) } }
    BankingField("Bank", state.banking.bankName, locked) { v -> model.updateBanking { it.copy(bankName = v) } }
    BankingField("Account number", state.banking.accountNumber, locked) { v -> model.updateBanking { it.copy(accountNumber = v) } }
    BankingField("Branch code", state.banking.branchCode, locked) { v -> model.updateBanking { it.copy(branchCode = v) } }
    Button(onClick = model::saveBanking, enabled = !locked && !state.isSubmitting, content = managerBillingSaveBankingLabel)
}

@Composable
private fun PayoutSection(model: ManagerBillingViewModel, state: ManagerBillingUiState) = BillingCard("Payout") {
    // The amount is kept as raw text in state, and its conversion is left to the model.
    OutlinedTextField(state.payoutAmountCents, model::updatePayoutAmount, label = managerBillingPayoutAmountLabel, modifier = Modifier.fillMaxWidth())
    // A payout request needs payouts enabled, a non-empty amount and no submission in progress.
    Button(
        onClick = model::requestPayout,
        enabled = state.kyc.payoutEnabled && state.payoutAmountCents.isNotEmpty() && !state.isSubmitting,
        content = managerBillingRequestPayoutLabel,
    )
}
