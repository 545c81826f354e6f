/*
 * Compose screen where staff build a point-of-sale charge, either from a typed rand amount or from
 * product line items, and submit it with the device's location. The amount shown and sent comes
 * from the line items whenever there are any, and otherwise from the parsed text input. Creating a
 * charge checks location permission first, then reads a location fix, then calls the repository.
 * On success the form resets and the returned token goes to onOpenCharge. Location permission is
 * requested on first composition and again whenever creation is tried without it.
 */
package com.example.diget.staff.ui.pos

import android.Manifest
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.example.diget.shared.location.DeviceLocation
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.ui.AmountFormat
import com.example.diget.shared.ui.AmountTextField
import com.example.diget.shared.ui.PosReference
import com.example.diget.shared.ui.pos.PosCartLine
import com.example.diget.shared.ui.pos.PosLineItemsEditor
import com.example.diget.staff.data.StaffRepository
import kotlinx.coroutines.launch

@Composable
fun StaffPosScreen(
    staffRepository: StaffRepository,
    onBack: () -> Unit,
    onOpenCharge: (String) -> Unit,
    onOpenChargesList: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var amountInput by remember { mutableStateOf("") }
    var reference by remember { mutableStateOf(PosReference.generate()) }
    var lineItems by remember { mutableStateOf<List<PosCartLine>>(emptyList()) }
    var message by remember { mutableStateOf<String?>(null) }
    var isCreating by remember { mutableStateOf(false) }
    // Read once when first remembered; after that only the permission launcher callback changes
    // it.
    var locationGranted by remember { mutableStateOf(DeviceLocation.hasPermission(context)) }

    // Line totals are summed in cents, so two lines of 1500 and 250 give 1750.
    val productTotalCents = lineItems.sumOf { it.lineTotalCents }
    // Line items take priority over typed text. With no items, randInputToCents decides the value,
    // and a null result leaves amountCents null, so no charge can be created.
    val amountCents = if (lineItems.isNotEmpty()) productTotalCents else AmountFormat.randInputToCents(amountInput)
    val amountPreview = amountCents?.let { "= DR ${AmountFormat.formatCents(it)}" }.orEmpty()
    // The button stays disabled while a request is in flight, which blocks duplicate submissions
    // from repeated taps.
    val canCreate = amountCents != null && amountCents > 0 && !isCreating

    val locationLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { granted ->
        locationGranted = granted.values.any { it }
        if (!locationGranted) {
            message = "Location permission is required to create POS charges."
        }
    }

    fun createCharge() {
        // A null amount returns before any coroutine is launched.
        val cents = amountCents ?: return
        scope.launch {
            isCreating = true
            message = null
            // Without permission, this only asks for it and stops. The user must tap create again
            // after granting, because the charge is not retried automatically.
            if (!locationGranted) {
                locationLauncher.launch(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                )
                isCreating = false
                return@launch
            }
            // A null result means no location fix could be read, and the charge is abandoned with
            // a message.
            val point = DeviceLocation.currentOrNull(context)
            if (point == null) {
                message = "Could not read location. Enable GPS and try again."
                isCreating = false
                return@launch
            }
            // Only one pricing source is sent: the amount when there are no line items, or the
            // mapped line items with a null amount. A blank reference is sent as null.
            when (
                val result = staffRepository.createPosCharge(
                    amountCents = if (lineItems.isEmpty()) cents else null,
                    reference = reference.takeIf { it.isNotBlank() },
                    latitude = point.latitude,
                    longitude = point.longitude,
                    lineItems = lineItems.takeIf { it.isNotEmpty() }?.map { it.toInput() },
                )
            ) {
                is ApiResult.Success -> {
                    // The form is cleared and a fresh reference is generated before navigating, so
                    // returning to this screen starts a new charge.
                    message = null
                    amountInput = ""
                    lineItems = emptyList()
                    reference = PosReference.generate()
                    onOpenCharge(result.data.token)
                }
                is ApiResult.Failure -> message = result.error.toString()
            }
            // Reached after both the success and failure branches, which re-enables the create
            // button.
            isCreating = false
        }
    }

    // The Unit key makes this run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        if (!locationGranted) {
            locationLauncher.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            )
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(
                onClick = onBack,
                content = { Text("Back") },
            )
            OutlinedButton(
                onClick = onOpenChargesList,
                content = { Text("Charges") },
            )
        }
        Text("Mini POS")
        Text("Charges debit the client's global Diget wallet. Location is required.")
        message?.let { Text(it) }
        PosLineItemsEditor(
            lineItems = lineItems,
            onLineItemsChange = { lineItems = it },
            loadProducts = { staffRepository.listPosProducts(true) },
        )
        // While line items exist, the field is disabled, shows the formatted product total, and
        // ignores edits. The amount typed earlier stays in amountInput and shows again if all line
        // items are removed.
        AmountTextField(
            value = if (lineItems.isNotEmpty()) AmountFormat.formatCents(productTotalCents) else amountInput,
            onValueChange = { if (lineItems.isEmpty()) amountInput = it },
            label = "Amount (Rands)",
            modifier = Modifier.fillMaxWidth(),
            supportingText = if (lineItems.isNotEmpty()) "Calculated from product line items" else amountPreview.takeIf { it.isNotEmpty() },
            enabled = lineItems.isEmpty(),
            onDone = { if (canCreate) createCharge() },
        )
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Input is cut to its first 64 characters on each change.
            OutlinedTextField(
                value = reference,
                onValueChange = { reference = it.take(64) },
                modifier = Modifier.weight(1f),
                label = { Text("Reference") },
            )
            // Replaces the reference with a freshly generated one, discarding any manual edit.
            OutlinedButton(
                onClick = { reference = PosReference.generate() },
                content = { Text("New ref") },
            )
        }
        // Uses the same canCreate rule as the keyboard's done action, so both entry points behave
        // alike.
        Button(
            onClick = { createCharge() },
            modifier = Modifier.fillMaxWidth(),
            enabled = canCreate,
            content = { Text(if (isCreating) "Creating…" else "Create charge") },
        )
    }

}
