/*
 * Shows the brand logo loaded from a URL with Coil's AsyncImage, or the plain text "Diget" when no
 * usable URL exists. By default the URL comes from the current LocalBrandTheme.
 */
package com.example.diget.shared.branding

import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

@Composable
fun BrandLogo(
    modifier: Modifier = Modifier,
    logoUrl: String? = LocalBrandTheme.current.logoUrl,
    contentDescription: String? = "Diget",
) {
    // Trimming happens before the emptiness check, so null, "" and "  " all fall back to the text.
    val url = logoUrl?.trim().orEmpty()
    if (url.isNotEmpty()) {
        // Only the height is fixed at 32dp. ContentScale.Fit scales the image to fit inside its
        // bounds while keeping its aspect ratio.
        AsyncImage(
            model = url,
            contentDescription = contentDescription,
            modifier = modifier.height(32.dp),
            contentScale = ContentScale.Fit,
        )
    } else {
        // The text branch does not apply the 32dp height; it uses the modifier as given.
        Text(
            text = "Diget",
            modifier = modifier,
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onBackground,
        )
    }
}
