/*
 * Two Compose views for point-of-sale cart lines: a read-only card for a charge's line items, and
 * an editor that lists, removes and adds cart lines. The editor keeps no cart of its own. Each
 * change builds a new list and passes it to onLineItemsChange, so the caller must feed that list
 * back in as lineItems. Opening the product picker calls loadProducts again every time and keeps
 * only active products. The dialog's loading flag, error, selection and quantity draft live in
 * remembered state.
 */
package com.example.diget.shared.ui.pos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.PosChargeLineItemDto
import com.example.diget.shared.network.dto.PosProductDto
import com.example.diget.shared.network.dto.PosProductListDto
import com.example.diget.shared.ui.AmountFormat

import kotlinx.coroutines.launch

@Composable
fun PosChargeLineItemsDisplay(
    description: String,
    lineItems: List<PosChargeLineItemDto>,
    modifier: Modifier = Modifier,
) {
    // The function draws nothing when there is neither a description nor any line, so an empty
    // card never appears.
    if (description.isBlank() && lineItems.isEmpty()) return
    Card(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text("Products", style = MaterialTheme.typography.titleSmall)
            // Reaching this branch with no lines means the description is not blank, so it is
            // shown as the only body text.
            if (lineItems.isEmpty()) {
                Text(description, style = MaterialTheme.typography.bodyMedium)
            } else {
                // Each row uses the DTO's own lineTotalCents rather than recomputing quantity
                // times unit price.
                lineItems.forEach { line ->
                    Text(
                        "${line.quantity} × ${line.productName} @ DR ${AmountFormat.formatCents(line.unitPriceCents)} = DR ${AmountFormat.formatCents(line.lineTotalCents)}",
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}

@Composable
fun PosLineItemsEditor(
    lineItems: List<PosCartLine>,
    onLineItemsChange: (List<PosCartLine>) -> Unit,
    loadProducts: suspend () -> ApiResult<PosProductListDto>,
    modifier: Modifier = Modifier,
) {
    // These remembered values survive recomposition but are dropped when the editor leaves the
    // composition.
    var showPicker by remember { mutableStateOf(false) }
    var products by remember { mutableStateOf<List<PosProductDto>>(emptyList()) }
    var loadError by remember { mutableStateOf<String?>(null) }
    var loading by remember { mutableStateOf(false) }
    var selectedProductId by remember { mutableStateOf<String?>(null) }
    // The quantity is kept as raw text so the field can be cleared while typing. It is reset to
    // "1" after Add but not after Cancel.
    var quantityText by remember { mutableStateOf("1") }
    val scope = rememberCoroutineScope()
    // The total is each cart line's lineTotalCents summed. For example, lines of 1250 and 300
    // cents show 1550 cents.
    val totalCents = lineItems.sumOf { it.lineTotalCents }

    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                "Line items",
                style = MaterialTheme.typography.titleSmall,
                modifier = Modifier.weight(1f),
            )
            // The dialog opens at once and the load runs in the editor's coroutine scope, so the
            // dialog shows its loading text until the result arrives.
            OutlinedButton(
                onClick = {
                    showPicker = true
                    scope.launch {
                        loading = true
                        loadError = null
                        // Success keeps only active products and preselects the first one. If none
                        // is active, the selection becomes null, which keeps Add disabled. Failure
                        // stores the error's text for the dialog to show.
                        when (val result = loadProducts()) {
                            is ApiResult.Success -> {
                                products = result.data.results.filter { it.isActive }
                                selectedProductId = products.firstOrNull()?.id
                            }
                            is ApiResult.Failure -> loadError = result.error.toString()
                        }
                        // The flag is cleared after either branch, which lets the dialog leave its
                        // loading state.
                        loading = false
                    }
                },
            ) {
                Text("Add product")
            }
        }

        if (lineItems.isEmpty()) {
            Text(
                "No products added. Add products or enter an amount manually.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        } else {
            lineItems.forEachIndexed { index, line ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(
                            "${line.quantity} × ${line.productName}",
                            style = MaterialTheme.typography.titleSmall,
                        )
                        Text(
                            "@ DR ${AmountFormat.formatCents(line.unitPriceCents)} = DR ${AmountFormat.formatCents(line.lineTotalCents)}",
                            style = MaterialTheme.typography.bodySmall,
                        )
                        // The callback gets a copy without the entry at this row's index. The list
                        // shown here only changes once the caller passes the new list back.
                        TextButton(onClick = {
                            onLineItemsChange(lineItems.toMutableList().apply { removeAt(index) })
                        }) {
                            Text("Remove")
                        }
                    }
                }
            }
            Text(
                "Line total: DR ${AmountFormat.formatCents(totalCents)}",
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }

    if (showPicker) {
        AlertDialog(
            onDismissRequest = { showPicker = false },
            title = { Text("Select product") },
            text = {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The order of the checks decides what the dialog shows: loading wins over an
                    // error, and an error wins over an empty list. The quantity field only appears
                    // when there are products to choose from.
                    when {
                        loading -> Text("Loading products…")
                        loadError != null -> Text(loadError!!, color = MaterialTheme.colorScheme.error)
                        products.isEmpty() -> Text("No active POS products available.")
                        else -> {
                            products.forEach { product ->
                                val selected = selectedProductId == product.id
                                // Tapping a product only marks it as selected, and the ✓ prefix
                                // shows which one. Nothing is added until Add is pressed.
                                OutlinedButton(
                                    onClick = { selectedProductId = product.id },
                                    modifier = Modifier.fillMaxWidth(),
                                ) {
                                    Text(
                                        "${if (selected) "✓ " else ""}${product.name} — DR ${AmountFormat.formatCents(product.unitPriceCents)}",
                                    )
                                }
                            }
                            // Only digits are kept, up to four of them, so the typed quantity is
                            // empty or a number from 0 to 9999.
                            OutlinedTextField(
                                value = quantityText,
                                onValueChange = { quantityText = it.filter { ch -> ch.isDigit() }.take(4) },
                                label = { Text("Quantity") },
                                modifier = Modifier.fillMaxWidth(),
                                singleLine = true,
                            )
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        val product = products.find { it.id == selectedProductId } ?: return@TextButton
                        val qty = quantityText.toIntOrNull()?.coerceAtLeast(1) ?: 1
                        // Merge into an existing line with the same product and price.
                        val existing = lineItems.indexOfFirst {
                            // A product that is gone from the list leaves the cart unchanged. An
                            // empty or zero quantity becomes 1, so "0" adds one unit and "0007"
                            // adds seven. A product whose price differs from an existing line with
                            // the same product gets a new line.
                            it.productId == product.id && it.unitPriceCents == product.unitPriceCents
                        }
                        val next = lineItems.toMutableList()
                        if (existing >= 0) {
                            val current = next[existing]
                            // The quantities are added together and all other fields are kept. For
                            // example, an existing 2 plus a new 3 gives 5.
                            next[existing] = current.copy(quantity = current.quantity + qty)
                        } else {
                            // A product with no matching line is appended at the end, at its
                            // current name and unit price.
                            next.add(
                                PosCartLine(
                                    productId = product.id,
                                    productName = product.name,
                                    quantity = qty,
                                    unitPriceCents = product.unitPriceCents,
                                ),
                            )
                        }
                        onLineItemsChange(next)
                        quantityText = "1"
                        showPicker = false
                    },
                    enabled = !loading && loadError == null && selectedProductId != null,
                ) {
                    // Add is enabled only when the load has finished without an error and a
                    // product is selected. After a confirm the quantity text resets and the dialog
                    // closes.
                    Text("Add")
                }
            },
            dismissButton = {
                TextButton(onClick = { showPicker = false }) {
                    // Cancel closes the dialog without touching the lines. The typed quantity
                    // stays for the next opening, and a successful reload selects the first active
                    // product again.
                    Text("Cancel")
                }
            },
        )
    }
}
