package com.example.diget.shared.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Screen title block with an optional back arrow and an optional menu toggle on the right.
 */
@Composable
fun DigetScreenHeader(
    title: String?,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    overline: String? = null,
    onBack: (() -> Unit)? = null,
    onMenuClick: (() -> Unit)? = null,
    drawerOpen: Boolean = false,
) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        if (onBack != null) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
        }
        Column(modifier = Modifier.weight(1f).padding(vertical = 4.dp)) {
            overline?.let { Text(it, style = MaterialTheme.typography.labelMedium) }
            title?.let { Text(it, style = MaterialTheme.typography.headlineSmall) }
            subtitle?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        }
        if (onMenuClick != null) {
            IconButton(onClick = onMenuClick) {
                Icon(
                    if (drawerOpen) Icons.Filled.Close else Icons.Filled.Menu,
                    contentDescription = if (drawerOpen) "Close menu" else "Menu",
                )
            }
        }
    }
}
