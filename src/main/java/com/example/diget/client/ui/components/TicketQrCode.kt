/*
 * Shows a ticket barcode string as a QR image centered in a full-width box, encoding it once per
 * barcode value and showing a text message instead when encoding yields null.
 */
package com.example.diget.client.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp

@Composable
fun TicketQrCode(
    barcode: String,
    modifier: Modifier = Modifier,
    size: Int = 240,
) {
    // Keyed on barcode, so encoding reruns only when the string changes, not on every
    // recomposition.
    val bitmap = remember(barcode) { QrCodeEncoder.encode(barcode) }
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        if (bitmap != null) {
            // Padding follows size, so the 8 dp inset falls inside the square: the default 240
            // leaves 224 dp for the code.
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = "Ticket QR code",
                modifier = Modifier
                    .size(size.dp)
                    .padding(8.dp),
            )
        } else {
            Text(
                text = "Unable to render QR code",
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
