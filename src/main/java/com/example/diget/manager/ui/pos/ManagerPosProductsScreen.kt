/*
 * Shows a manager a scrollable list of POS catalog products loaded through the repository, and
 * lets them add, edit, preview and activate or deactivate products. All state lives in remembered
 * Compose variables: the product list, an error message, a loading flag, the product the editor or
 * preview dialog is for, and a saving flag. Each successful write, from the preview dialog's
 * toggle or from the editor's Save, calls reload, which fetches the whole list again instead of
 * patching it locally. The private editor dialog only collects and checks input and passes the
 * trimmed values back through onSave, and the screen decides whether that means create or update.
 */
package com.example.diget.manager.ui.pos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.PosProductDto
import com.example.diget.shared.ui.AmountFormat
import com.example.diget.shared.ui.AmountTextField
import kotlinx.coroutines.launch

@Composable
fun ManagerPosProductsScreen(
    managerRepository: ManagerRepository,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This scope belongs to the composition, so requests it launches are cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    var products by remember { mutableStateOf<List<PosProductDto>>(emptyList()) }
    var error by remember { mutableStateOf<String?>(null) }
    var loading by remember { mutableStateOf(false) }
    // A null editorFor with showEditor true means the editor creates a new product, and a non-null
    // one means it edits that product. The separate flag lets Add open the editor with no target.
    var editorFor by remember { mutableStateOf<PosProductDto?>(null) }
    var showEditor by remember { mutableStateOf(false) }
    // While this is non-null, the preview dialog is shown for that product.
    var previewFor by remember { mutableStateOf<PosProductDto?>(null) }
    // True while a save request is in flight, so a second tap on Save sends nothing.
    var saving by remember { mutableStateOf(false) }

    // On success, reload replaces the list and clears any error. On failure it keeps the old list
    // and shows the error text. In both cases loading is reset. Being a local function, it can be
    // called again from both dialogs after a write.
    fun reload() {
        scope.launch {
            loading = true
            when (val result = managerRepository.listPosProducts(false)) {
                is ApiResult.Success -> {
                    products = result.data.results
                    error = null
                }
                is ApiResult.Failure -> error = result.error.toString()
            }
            loading = false
        }
    }

    // The Unit key runs the first load once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { reload() }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = onBack) { Text("Back") }
            // Clearing editorFor makes the dialog open in create mode instead of reusing the last
            // edited product.
            Button(onClick = { editorFor = null; showEditor = true }) { Text("Add product") }
        }
        Text("POS Products", style = MaterialTheme.typography.titleLarge)
        Text("Catalog items staff can add to Mini POS charges.")
        // An error stays on screen until a later successful reload clears it.
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        if (loading) Text("Loading…")
        products.forEach { product ->
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(product.name, style = MaterialTheme.typography.titleMedium)
                    if (product.description.isNotBlank()) {
                        Text(product.description, style = MaterialTheme.typography.bodySmall)
                    }
                    Text("DR ${AmountFormat.formatCents(product.unitPriceCents)}")
                    Text(if (product.isActive) "Active" else "Inactive")
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedButton(onClick = { previewFor = product }) { Text("Preview") }
                        OutlinedButton(onClick = { editorFor = product; showEditor = true }) { Text("Edit") }
                    }
                }
            }
        }
        // This shows whenever loading has finished with an empty list, including after a failed
        // first load.
        if (!loading && products.isEmpty()) Text("No POS products yet.")
    }

    previewFor?.let { product ->
        AlertDialog(
            onDismissRequest = { previewFor = null },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch {
                        // The toggle sends the whole product back with only isActive flipped, and
                        // the other fields come from the snapshot shown in the preview. For
                        // example, an active product is sent with isActive = false. On success the
                        // dialog closes and the list reloads. On failure the dialog stays open and
                        // the error appears on the screen behind it.
                        when (val result = managerRepository.updatePosProduct(
                            productId = product.id,
                            name = product.name,
                            description = product.description,
                            unitPriceCents = product.unitPriceCents,
                            isActive = !product.isActive,
                        )) {
                            is ApiResult.Success -> {
                                previewFor = null
                                reload()
                            }
                            is ApiResult.Failure -> error = result.error.toString()
                        }
                    }
                }) { Text(if (product.isActive) "Deactivate" else "Activate") }
            },
            dismissButton = {
                TextButton(onClick = { previewFor = null }) { Text("Close") }
            },
            title = { Text(product.name) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(product.description.ifBlank { "—" })
                    Text("Unit price: DR ${AmountFormat.formatCents(product.unitPriceCents)}")
                    Text("Status: ${if (product.isActive) "Active" else "Inactive"}")
                }
            },
        )
    }

    if (showEditor) {
        PosProductEditorDialog(
            initial = editorFor,
            onDismiss = { showEditor = false },
            onSave = { name, description, cents, active ->
                if (saving) return@PosProductEditorDialog
                saving = true
                scope.launch {
                    // editorFor is read when the coroutine runs, and it picks update for an
                    // existing product or create for a new one.
                    val existing = editorFor
                    val result = if (existing != null) {
                        managerRepository.updatePosProduct(
                            productId = existing.id,
                            name = name,
                            description = description,
                            unitPriceCents = cents,
                            isActive = active,
                        )
                    } else {
                        managerRepository.createPosProduct(
                            name = name,
                            description = description,
                            unitPriceCents = cents,
                            isActive = active,
                        )
                    }
                    // On success the editor closes and the list reloads. On failure the editor
                    // stays open with the typed values, so the user can retry, and the error
                    // appears on the screen.
                    when (result) {
                        is ApiResult.Success -> {
                            showEditor = false
                            reload()
                        }
                        is ApiResult.Failure -> error = result.error.toString()
                    }
                    // This reset runs after both success and failure, so Save works again once a
                    // request has finished.
                    saving = false
                }
            },
        )
    }
}

@Composable
private fun PosProductEditorDialog(
    initial: PosProductDto?,
    onDismiss: () -> Unit,
    onSave: (String, String, Int, Boolean) -> Unit,
) {
    // Keying on initial?.id resets every field when the editor opens for a different product. In
    // create mode the key is null.
    var name by remember(initial?.id) { mutableStateOf(initial?.name ?: "") }
    var description by remember(initial?.id) { mutableStateOf(initial?.description ?: "") }
    // An existing price is prefilled as formatted text from its cents, and a new product starts
    // with an empty field.
    var priceText by remember(initial?.id) { mutableStateOf(initial?.unitPriceCents?.let { AmountFormat.formatCents(it) } ?: "") }
    // New products default to active.
    var isActive by remember(initial?.id) { mutableStateOf(initial?.isActive ?: true) }
    // This is recomputed on every recomposition. A null result means the text did not convert to
    // cents, and that disables Save.
    val price = AmountFormat.randInputToCents(priceText)

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = { price?.let { onSave(name.trim(), description.trim(), it, isActive) } },
                enabled = name.isNotBlank() && price != null,
            ) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(if (initial == null) "Add POS product" else "Update product") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it.take(255) },
                    label = { Text("Name *") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                OutlinedTextField(
                    value = description,
                    onValueChange = { description = it },
                    label = { Text("Description") },
                    modifier = Modifier.fillMaxWidth(),
                )
                AmountTextField(
                    value = priceText,
                    onValueChange = { priceText = it },
                    label = "Unit price (Rands)",
                    modifier = Modifier.fillMaxWidth(),
                )
                // This only flips the local flag, and the server sees the change only when Save is
                // pressed.
                OutlinedButton(onClick = { isActive = !isActive }) {
                    Text(if (isActive) "Active (tap to deactivate)" else "Inactive (tap to activate)")
                }
            }
        },
    )
}
