package com.example.diget.shared.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class GalleryImageItem(val url: String, val label: String)

/**
 * Horizontally scrolling row of images.
 */
@Composable
fun ImageCarousel(
    images: List<GalleryImageItem>,
    contentDescription: String,
    imageHeight: Dp,
    modifier: Modifier = Modifier,
) {
    LazyRow(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(images) { image ->
            TicketImage(
                imageUrl = image.url,
                contentDescription = "$contentDescription ${image.label}".trim(),
                height = imageHeight,
                modifier = Modifier.width(imageHeight * 1.6f),
            )
        }
    }
}
