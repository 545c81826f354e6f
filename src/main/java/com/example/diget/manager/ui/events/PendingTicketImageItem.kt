/*
 * Shows one queued local image as a rounded, cropped 72dp thumbnail inside a lazy list row, with
 * an optional Remove button under it. The class keeps the image list, the removal callback and the
 * enabled flag, and is called once per item index. PendingImageContent turns an id-based removal
 * callback into the image-based one the class expects, so the button is always shown when the item
 * comes through that function.
 */
package com.example.diget.manager.ui.events

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/** Lazy list item showing a pending image thumbnail, with a remove button when removal is possible. */
internal class PendingTicketImageItem(
    private val items: List<PendingLocalImage>,
    private val onRemovePendingImage: ((PendingLocalImage) -> Unit)?,
    private val enabled: Boolean
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or List.get throws.
        val image = this.items[index]
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The raw bytes are the Coil model. Crop fills the 72dp square and trims any overflow,
            // and clip rounds the corners after sizing.
            AsyncImage(model = image.bytes, contentDescription = image.fileName, modifier = Modifier.width(72.dp).height(72.dp).clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.Crop)
            // A null callback draws no button. A false enabled flag only disables the button and
            // leaves the thumbnail as it is.
            onRemovePendingImage?.let { onRemovePendingImage ->
                TextButton(onClick = { onRemovePendingImage(image) }, enabled = enabled) {
                    Text("Remove")
                }
            }
        }
    }
}

/** The queued image at [index] of a ticket row; removing it passes the image id on. */
@Composable
internal fun LazyItemScope.PendingImageContent(
    images: List<PendingLocalImage>,
    index: Int,
    enabled: Boolean,
    onRemovePendingImage: (String) -> Unit,
) = PendingTicketImageItem(images, { onRemovePendingImage(it.id) }, enabled)(this, index)
