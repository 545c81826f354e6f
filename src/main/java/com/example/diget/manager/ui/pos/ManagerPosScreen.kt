/*
 * Renders a manager's mini point-of-sale form that builds a charge from either a typed rand amount
 * or product line items, then sends it with the device's coordinates through
 * ManagerRepository.createPosCharge. All form state lives in remembered Compose state inside one
 * composable, and any line items take priority over the typed amount, both in the amount field and
 * in the request. Location permission is requested when the screen first composes and again on
 * submit if still missing. A successful charge clears the form, generates a new reference and
 * hands the returned token to onOpenCharge; a failure shows the error text under the submit
 * button.
 */
package com.example.diget.manager.ui.pos

import android.Manifest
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.location.DeviceLocation
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.ui.AmountFormat
import com.example.diget.shared.ui.AmountTextField
import com.example.diget.shared.ui.PosReference
import com.example.diget.shared.ui.pos.PosCartLine
import com.example.diget.shared.ui.pos.PosLineItemsEditor
import kotlinx.coroutines.launch

/**
 * The navigation callbacks go straight to buttons; onClear and onReset are only forwarded, so
 * pressing Clear or Reset does not touch the amount, items or reference held here.
 */
@Composable
fun ManagerPosScreen(
    managerRepository: ManagerRepository,
    onBack: () -> Unit,
    onOpenCharge: (String) -> Unit,
    onOpenChargesList: () -> Unit,
    onClear: () -> Unit = {},
    onReset: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var amount by remember { mutableStateOf("") }
    var reference by remember { mutableStateOf(PosReference.generate()) }
    var lineItems by remember { mutableStateOf<List<PosCartLine>>(emptyList()) }
    var message by remember { mutableStateOf<String?>(null) }
    var isCreating by remember { mutableStateOf(false) }
    // Read once on first composition; afterwards only the permission launcher's result changes it.
    var locationGranted by remember { mutableStateOf(DeviceLocation.hasPermission(context)) }
    val lineTotal = lineItems.sumOf { it.lineTotalCents }
    // With line items the typed text is ignored, e.g. lines of 1500 and 250 cents give 1750;
    // without items the parsed input is used, and unparseable text gives null.
    val amountCents = if (lineItems.isNotEmpty()) lineTotal else AmountFormat.randInputToCents(amount)
    val totalPreview = amountCents?.let { "= DR ${AmountFormat.formatCents(it)}" }.orEmpty()
    // Gates both the submit button and the keyboard Done action, so a zero, negative or null
    // amount or an in-flight request blocks creation.
    val canCreate = amountCents != null && amountCents > 0 && !isCreating

    val locationLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { grants ->
        locationGranted = grants.values.any { it }
        if (!locationGranted) {
            message = "Location permission is required to create POS charges."
        }
    }

    // Keyed on Unit, so the prompt is shown once per entry into composition rather than on every
    // recomposition.
    LaunchedEffect(Unit) {
        if (!locationGranted) {
            locationLauncher.launch(arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ))
        }
    }

    // Requires a location fix before the charge is sent; amount is only sent when there are no line items.
    fun createCharge() {
        // Captures the amount computed in the current composition; a null amount means nothing is
        // sent.
        val validAmount = amountCents ?: return
        scope.launch {
            isCreating = true
            message = null
            // Without permission the request is re-shown and the attempt ends; the user must tap
            // create again after granting.
            if (!locationGranted) {
                locationLauncher.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                    ),
                )
                isCreating = false
                return@launch
            }

            // A null fix aborts before any network call so no charge is created without
            // coordinates.
            val location = DeviceLocation.currentOrNull(context)
            if (location == null) {
                message = "Could not read location. Enable GPS and try again."
                isCreating = false
                return@launch
            }

            // The amount goes out only when there are no line items, a blank reference is sent as
            // null, and an empty item list is sent as null rather than an empty list.
            val result = managerRepository.createPosCharge(
                amountCents = validAmount.takeIf { lineItems.isEmpty() },
                reference = reference.ifBlank { null },
                latitude = location.latitude,
                longitude = location.longitude,
                lineItems = lineItems.ifEmpty { null }?.map { it.toInput() },
            )
            when (result) {
                is ApiResult.Success -> {
                    // Resetting amount, items and reference before navigating keeps a return to
                    // this screen from resubmitting the same charge data.
                    message = null
                    amount = ""
                    lineItems = emptyList()
                    reference = PosReference.generate()
                    onOpenCharge(result.data.token)
                }
                is ApiResult.Failure -> message = result.error.toString()
            }
            // Reached after both result branches; the two early returns above clear the flag
            // themselves.
            isCreating = false
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            OutlinedButton(onClick = onBack) { Text("Back") }
            OutlinedButton(onClick = onOpenChargesList) { Text("Charges") }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            OutlinedButton(onClick = onClear, modifier = Modifier.weight(1f)) { Text("Clear") }
            OutlinedButton(onClick = onReset, modifier = Modifier.weight(1f)) { Text("Reset") }
        }
        Text("Mini POS")
        Text("Charges debit the client's global Diget wallet. Location is required.")

        PosLineItemsEditor(
            lineItems = lineItems,
            onLineItemsChange = { lineItems = it },
            loadProducts = { managerRepository.listPosProducts(activeOnly = true) },
        )

        // With line items present the field shows the formatted item total, is disabled, and
        // ignores edits so the typed amount stays as it was.
        AmountTextField(
            value = if (lineItems.isNotEmpty()) AmountFormat.formatCents(lineTotal) else amount,
            onValueChange = {
                if (lineItems.isEmpty()) {
                    amount = it
                }
            },
            label = "Amount (Rands)",
            modifier = Modifier.fillMaxWidth(),
            supportingText = when {
                // The item notice outranks the rand preview; with no items and an unparseable
                // amount no supporting text appears.
                lineItems.isNotEmpty() -> "Calculated from product line items"
                totalPreview.isNotEmpty() -> totalPreview
                else -> null
            },
            enabled = lineItems.isEmpty(),
            onDone = {
                if (canCreate) {
                    createCharge()
                }
            },
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            OutlinedTextField(
                value = reference,
                onValueChange = { reference = it.take(64) },
                modifier = Modifier.weight(1f),
                label = { Text("Reference") },
            )
            OutlinedButton(
                onClick = { reference = PosReference.generate() },
                modifier = Modifier.padding(top = 8.dp),
            ) {
                Text("New")
            }
        }

        Button(
            onClick = {
                createCharge()
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = canCreate,
        ) {
            // The label switches while a request runs, and canCreate keeps the button disabled
            // during that time.
            Text(if (isCreating) "Creating…" else "Create POS charge")
        }
        // Shows permission, location or API errors; it is cleared at the start of each attempt and
        // on success.
        message?.let { Text(it) }
    }
}
