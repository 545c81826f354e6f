/*
 * Renders the client's profile tab: read-only email and username, an editable profile form with a
 * save button, a dialog showing a QR code of the user's id, and an optional list of service
 * providers the user can switch between. All data comes from a ProfileViewModel built from the
 * given MeRepository. The screen reads that model's uiState flow and sends each edit, save, retry,
 * message clear and provider switch back to it as a method call. Local Compose state holds only
 * the snackbar host and whether the QR dialog is open, and a non-null error replaces the whole
 * screen with an error view.
 */
package com.example.diget.client.ui.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.diget.client.data.EventsRepository
import com.example.diget.client.data.MeRepository
import com.example.diget.client.ui.components.ClientTab
import com.example.diget.client.ui.components.ClientTabScaffold
import com.example.diget.client.ui.components.ClientTrayActions
import com.example.diget.client.ui.components.QrCodeEncoder
import com.example.diget.client.ui.search.ClientSearchActions
import com.example.diget.shared.network.dto.ServiceProviderDto
import com.example.diget.shared.ui.AppErrorScreen
import androidx.compose.runtime.collectAsState

@Composable
fun ProfileScreen(
    meRepository: MeRepository,
    eventsRepository: EventsRepository,
    searchActions: ClientSearchActions,
    onSelectTab: (ClientTab) -> Unit,
    trayActions: ClientTrayActions,
    modifier: Modifier = Modifier,
) {
    // viewModel returns the instance already stored for the current ViewModelStoreOwner and uses
    // the factory only when none exists yet, so a different meRepository passed on a later call
    // does not reach an existing model.
    val vm: ProfileViewModel = viewModel(
        factory = ProfileViewModelFactory(meRepository),
    )
    // Each new value emitted by uiState triggers a recomposition, and every read of state below
    // sees that latest snapshot.
    val state by vm.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Plain remember is not saved across configuration changes, so an open QR dialog closes after
    // a rotation.
    var showClientIdQr by remember { mutableStateOf(false) }

    // Keyed on the message, so the effect restarts whenever it changes. showSnackbar suspends
    // until the snackbar is dismissed or times out, and clearMessage runs only after that. If a
    // new message arrives first, this coroutine is cancelled and clearMessage for the old one is
    // skipped; the restarted effect shows the new one.
    LaunchedEffect(state.message) {
        val msg = state.message
        if (msg != null) {
            snackbarHostState.showSnackbar(msg)
            vm.clearMessage()
        }
    }

    // Returning here skips everything below, including the QR dialog and the snackbar host.
    // showClientIdQr keeps its value, so a dialog that was open reappears once the error clears.
    state.error?.let { error ->
        AppErrorScreen(error = error, onRetry = vm::refresh, modifier = modifier)
        return
    }

    // Both checks are needed: a blank id keeps the dialog hidden even if the flag is still true.
    if (showClientIdQr && state.userId.isNotBlank()) {
        AlertDialog(
            onDismissRequest = { showClientIdQr = false },
            confirmButton = {
                TextButton(onClick = { showClientIdQr = false }) { Text("Close") }
            },
            title = { Text("QR code") },
            text = {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        "Share this QR so others can transfer tickets to you.",
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Not wrapped in remember, so the code is encoded again on each recomposition
                    // of the dialog content. When encode returns null the image is skipped, but
                    // the id text below is still shown.
                    val qr = QrCodeEncoder.encode(ClientIdQr.payload(state.userId))
                    if (qr != null) {
                        Image(
                            bitmap = qr.asImageBitmap(),
                            contentDescription = "Client ID QR",
                        )
                    }
                    Text(
                        state.userId,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            },
        )
    }

    ClientTabScaffold(
        currentTab = ClientTab.PROFILE,
        onSelectTab = onSelectTab,
        eventsRepository = eventsRepository,
        searchActions = searchActions,
        modifier = modifier,
        title = "My profile",
        trayActions = trayActions,
    ) { inner ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner),
            contentAlignment = Alignment.TopStart,
        ) {
            // The scrolling column sits inside the Box, so the SnackbarHost added after it
            // overlays the bottom edge and does not scroll with the form.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // While loading, only the spinner is shown. The form, the buttons and the provider
                // list do not appear until isLoading is false.
                if (state.isLoading) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(24.dp),
                        contentAlignment = Alignment.Center,
                    ) { CircularProgressIndicator() }
                } else {
                    // With readOnly and an empty onValueChange, the field can be focused and
                    // copied from, but any edit is dropped.
                    OutlinedTextField(
                        value = state.email,
                        onValueChange = {},
                        readOnly = true,
                        label = { Text("Email") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = state.username,
                        onValueChange = {},
                        readOnly = true,
                        label = { Text("Username") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Each editable field shows the value held in state.form and passes typed text
                    // to its updater. Typed text therefore appears only after the view model puts
                    // it back into uiState; if an updater ignored input, the field would not
                    // change.
                    OutlinedTextField(
                        value = state.form.title,
                        onValueChange = vm::updateTitle,
                        label = { Text("Title") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = state.form.firstName,
                        onValueChange = vm::updateFirstName,
                        label = { Text("First name") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = state.form.lastName,
                        onValueChange = vm::updateLastName,
                        label = { Text("Last name") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = state.form.gender,
                        onValueChange = vm::updateGender,
                        label = { Text("Gender") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = state.form.contactNumber1,
                        onValueChange = vm::updateContactNumber1,
                        label = { Text("Contact number") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = state.form.contactNumber2,
                        onValueChange = vm::updateContactNumber2,
                        label = { Text("Alt. contact number") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Text(
                        "Address",
                        style = MaterialTheme.typography.titleMedium,
                    )
                    OutlinedTextField(
                        value = state.form.streetAddress,
                        onValueChange = vm::updateStreetAddress,
                        label = { Text("Street address") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = state.form.city,
                        onValueChange = vm::updateCity,
                        label = { Text("City") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = state.form.postalCode,
                        onValueChange = vm::updatePostalCode,
                        label = { Text("Postal code") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = state.form.country,
                        onValueChange = vm::updateCountry,
                        label = { Text("Country") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Disabled while isSaving is true, so this button cannot start a second save
                    // while one is running. The label swaps to a small spinner and the text
                    // "Saving…" for that time.
                    Button(
                        onClick = vm::save,
                        enabled = !state.isSaving,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        if (state.isSaving) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                                Text("Saving…")
                            }
                        } else {
                            Text("Save profile")
                        }
                    }
                    // Enabled only for a non-blank userId, the same condition the dialog checks,
                    // so pressing it always opens the dialog.
                    OutlinedButton(
                        onClick = { showClientIdQr = true },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = state.userId.isNotBlank(),
                    ) {
                        Text("Show QR code")
                    }

                    // The section appears only when the view model sets showServiceProviders. It
                    // lists every provider in the order given by the serviceProviders list.
                    if (state.showServiceProviders) {
                        Text(
                            "Service providers",
                            style = MaterialTheme.typography.titleMedium,
                        )
                        state.serviceProviders.forEach { sp: ServiceProviderDto ->
                            Column(
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                                horizontalAlignment = Alignment.Start,
                            ) {
                                // The if expression forms the right operand of the string
                                // concatenation. For example, an active provider named North is
                                // shown as "North (active)", and an inactive one simply as
                                // "North".
                                Text(
                                    sp.name + if (sp.isActive) " (active)" else "",
                                    style = MaterialTheme.typography.bodyLarge,
                                )
                                // Only inactive providers get a Switch button, so the active one
                                // cannot be switched to again from here.
                                if (!sp.isActive) {
                                    // The click only passes the provider id to the view model. The
                                    // "(active)" suffix moves to the chosen provider only once
                                    // uiState emits an updated list.
                                    OutlinedButton(
                                        onClick = { vm.switchServiceProvider(sp.id) },
                                        modifier = Modifier.fillMaxWidth(),
                                    ) { Text("Switch") }
                                }
                            }
                        }
                    }
                }
            }
            // Aligned to the bottom center of the Box with 16 dp padding, so snackbars from the
            // message effect float over the form content.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(16.dp),
            )
        }
    }
}
