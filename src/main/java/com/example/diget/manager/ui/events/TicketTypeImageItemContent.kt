/*
 * Draws one existing ticket type image in a lazy row as a 72 dp cropped, rounded thumbnail that
 * Coil loads from the image URL. A Remove button appears beneath it when removal is possible.
 * ExistingImageContent builds the class from its arguments and invokes it right away for the given
 * index.
 */
package com.example.diget.manager.ui.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.diget.shared.network.dto.TicketTypeImageDto

public class TicketTypeImageItemContent(
  private val items: List<TicketTypeImageDto>,
  private val onRemoveExistingImage: Function1<Int, Unit>?,
  private val enabled: Boolean,
) {
  @Composable
  public operator fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
    val image = items.get(index)
    // Copied to a local val so the null check below smart-casts it to a non-null function.
    val onRemoveExisting = onRemoveExistingImage
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally)
        {
      AsyncImage(
        model = image.url,
        contentDescription = "Ticket type image",
        modifier = Modifier.width(72.dp).height(72.dp).clip(RoundedCornerShape(8.dp)),
        contentScale = ContentScale.Crop,
      )
      // Only images with a positive id get a button, so id 0 or a null callback shows the
      // thumbnail alone.
      if (onRemoveExisting != null && image.id > 0) {
        // Keyed on the callback and the image, so the same action object is reused across
        // recompositions until either one changes.
        val onRemove = remember(onRemoveExisting, image) {
          RemoveTicketTypeImageAction(onRemoveExisting, image)
        }
        TextButton(
          onClick = onRemove,
          enabled = enabled,
        ) {
          Text("Remove")
        }
      }
    }
  }
}

/** The existing image at [index] of a ticket row, with its remove button. */
@Composable
internal fun LazyItemScope.ExistingImageContent(
  images: List<TicketTypeImageDto>,
  index: Int,
  enabled: Boolean,
  onRemoveExistingImage: (Int) -> Unit,
) = TicketTypeImageItemContent(images, onRemoveExistingImage, enabled)(this, index)
