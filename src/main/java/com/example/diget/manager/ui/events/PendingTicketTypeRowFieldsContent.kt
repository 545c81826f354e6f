/*
 * Renders the editor for one pending ticket type inside a card: a name field, price and quantity
 * fields side by side, a horizontal strip of existing and pending images, and buttons to add an
 * image or remove the row. PendingTicketTypeRowFields builds the card and hands its column scope
 * to a PendingTicketTypeRowFieldsContent, whose invoke draws the fields. Field edits go out
 * through onUpdate as copy transforms, while image, pick and remove actions go straight to the
 * caller's callbacks. The enabled flag is passed to every input and button, so one switch locks
 * the whole card.
 */
package com.example.diget.manager.ui.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.example.diget.shared.ui.AmountTextField

// Card content for editing a pending ticket type row.
internal class PendingTicketTypeRowFieldsContent(
    private val row: PendingTicketTypeRow,
    private val onUpdate: ((PendingTicketTypeRow) -> PendingTicketTypeRow) -> Unit,
    private val enabled: Boolean,
    private val onRemoveExistingImage: (Int) -> Unit,
    private val onRemovePendingImage: (String) -> Unit,
    private val onPickImage: () -> Unit,
    private val canRemove: Boolean,
    private val onRemove: () -> Unit
) {
    /**
     * Draws the card body from the row it was built with, so new values show only once the caller
     * builds this again with an updated row.
     */
    @Composable
    operator fun invoke(
        cardScope: ColumnScope
    ): Unit {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // onUpdate takes a transform rather than a finished row, so the caller chooses which
            // row value the copy is applied to.
            OutlinedTextField(
                value = row.name,
                onValueChange = { value ->
                    onUpdate{ it.copy(name = value) }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
                label = { Text("Name") }
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The price stays as raw text in priceInput.
                AmountTextField(
                    value = row.priceInput,
                    onValueChange = { value ->
                        onUpdate{ it.copy(priceInput = value) }
                    },
                    label = "Price (Rands)",
                    modifier = Modifier.weight(1f),
                    enabled = enabled
                )
                // Line breaks are stripped before the update, so pasting "12\n" stores "12". Other
                // characters still pass through, since the number keyboard is only a hint.
                OutlinedTextField(
                    value = row.quantity,
                    onValueChange = { value ->
                        val cleaned = value.replace("\r", "").replace("\n", "")
                        onUpdate{ it.copy(quantity = cleaned) }
                    },
                    modifier = Modifier.weight(1f),
                    enabled = enabled,
                    label = { Text("Quantity") },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number
                    ),
                    singleLine = true,
                    maxLines = 1
                )
            }
            // The placeholder shows only when both image lists are empty. One image of either kind
            // switches to the strip.
            if (row.existingImages.isEmpty() && row.pendingImages.isEmpty()) {
                Text(
                    text = "No images",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            } else {
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Both the key and the item content read the same local list, so they index
                    // one snapshot of the row's images.
                    val existingImages = row.existingImages
                    // Keys must be unique within the LazyRow, so two existing images may not share
                    // both id and url. The "existing-" prefix keeps these keys apart from pending
                    // ones that reuse an id.
                    items(
                        count = existingImages.size,
                        key = { index ->
                            "existing-" + existingImages[index].id + "-" + existingImages[index].url
                        },
                        itemContent = { index ->
                            ExistingImageContent(
                                images = existingImages,
                                index = index,
                                enabled = enabled,
                                onRemoveExistingImage = onRemoveExistingImage
                            )
                        }
                    )
                    val pendingImages = row.pendingImages
                    // Pending images follow the existing ones in the same strip and are keyed by
                    // id alone, so their ids must be distinct.
                    items(
                        count = pendingImages.size,
                        key = { index ->
                            "pending-" + pendingImages[index].id
                        },
                        itemContent = { index ->
                            PendingImageContent(
                                images = pendingImages,
                                index = index,
                                enabled = enabled,
                                onRemovePendingImage = onRemovePendingImage
                            )
                        }
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                OutlinedButton(
                    onClick = onPickImage,
                    enabled = enabled,
                    content = { Text("Add image") }
                )
                // The Remove button is left out entirely, not just disabled, when canRemove is
                // false.
                if (canRemove) {
                    TextButton(
                        onClick = onRemove,
                        enabled = enabled,
                        content = { Text("Remove") }
                    )
                }
            }
        }
    }
}

/** One editable ticket type row in a card. */
@Composable
internal fun PendingTicketTypeRowFields(
    row: PendingTicketTypeRow,
    canRemove: Boolean,
    onUpdate: ((PendingTicketTypeRow) -> PendingTicketTypeRow) -> Unit,
    onRemove: () -> Unit,
    onPickImage: () -> Unit,
    onRemoveGallery: (Int) -> Unit,
    onRemoveLocal: (String) -> Unit,
    enabled: Boolean,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        // Arguments are positional in constructor order, so onRemoveGallery becomes
        // onRemoveExistingImage and onRemoveLocal becomes onRemovePendingImage. Swapping them
        // would route removals to the wrong list. A new content object is built on each
        // recomposition and invoked with the card's column scope.
        PendingTicketTypeRowFieldsContent(row, onUpdate, enabled, onRemoveGallery, onRemoveLocal, onPickImage, canRemove, onRemove)(this)
    }
}
