/*
 * Draws the header of a lazy charges list: a token text field, a row with a refresh button and a
 * QR toggle, and a camera preview when scanning is on and permitted. Every piece of state lives in
 * MutableState holders owned by the caller, so changes made here reach the caller's list and
 * message. Both the refresh button and a detected barcode go through refreshCharges with the same
 * state holders; the scan path also passes the scanned token explicitly as overrideToken.
 */
package com.example.diget.shared.ui.pos

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.PosChargeDto
import com.example.diget.shared.network.dto.PosChargeListDto
import com.example.diget.staff.ui.scanner.BarcodeCameraPreview

import kotlinx.coroutines.CoroutineScope

/**
 * This function never calls listCharges itself; listCharges, sinceDays and filter are only handed
 * on unchanged to refreshCharges.
 */
@Composable
internal fun LazyItemScope.PosChargesListHeader(
    scope: CoroutineScope,
    listCharges: suspend (String, Int, String?) -> ApiResult<PosChargeListDto>,
    sinceDays: Int,
    query: MutableState<String>,
    cameraLauncher: ManagedActivityResultLauncher<String, Boolean>,
    filter: MutableState<PosChargeListFilter>,
    charges: MutableState<List<PosChargeDto>>,
    message: MutableState<String?>,
    cameraGranted: MutableState<Boolean>,
    scanMode: MutableState<Boolean>,
) {
    // Two-way bound to query, whose text the refresh button reads and the scanner overwrites.
    OutlinedTextField(
        value = query.value,
        onValueChange = { nextValue -> query.value = nextValue },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        label = { Text(text = "Codigo de operacao") },
    )

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A manual refresh uses whatever token is currently typed, with no override.
        Button(
            onClick = {
                refreshCharges(
                    scope = scope,
                    query = query,
                    listCharges = listCharges,
                    sinceDays = sinceDays,
                    filter = filter,
                    charges = charges,
                    message = message,
                )
            },
            modifier = Modifier.weight(1f),
        ) {
            Text(text = "Atualizar")
        }

        // scanMode can be toggled only once cameraGranted is true; otherwise a tap launches the
        // CAMERA permission request and leaves scanMode unchanged.
        OutlinedButton(
            onClick = {
                if (cameraGranted.value) {
                    scanMode.value = !scanMode.value
                } else {
                    cameraLauncher.launch(Manifest.permission.CAMERA)
                }
            },
            modifier = Modifier.weight(1f),
        ) {
            // The label follows scanMode alone, so it can read Fechar QR even while the preview
            // stays hidden because cameraGranted is false.
            Text(text = if (scanMode.value) "Fechar QR" else "Ler QR Code")
        }
    }

    // Both flags are checked, so a scanMode left true never opens the camera without permission.
    val shouldShowScanner = scanMode.value && cameraGranted.value
    if (shouldShowScanner) {
        // A detection overwrites query, closes the scanner and refreshes with the token as
        // override. For example, "a/b/ X " becomes "X" after taking the last segment and trimming.
        // An error shows its text in message and closes the scanner without refreshing.
        BarcodeCameraPreview(
            modifier = Modifier
                .fillMaxWidth()
                .height(220.dp),
            onBarcodeDetected = { value: String ->
                // Scanned codes may contain a path; only the last segment is used as the token.
                val normalizedToken = value.substringAfterLast("/").trim()
                query.value = normalizedToken
                scanMode.value = false
                refreshCharges(
                    scope = scope,
                    query = query,
                    listCharges = listCharges,
                    sinceDays = sinceDays,
                    filter = filter,
                    charges = charges,
                    message = message,
                    overrideToken = normalizedToken,
                )
            },
            onError = { errorMessage: String ->
                message.value = errorMessage
                scanMode.value = false
            },
        )
    }
}
