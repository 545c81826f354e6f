package com.example.diget.manager.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.shared.ui.DigetScreenHeader

/** Manager header card: the shared screen header (title, subtitle, menu button) on a card. */
@Composable
internal fun ManagerHeroCard(
    title: String,
    subtitle: String,
    onMenuClick: () -> Unit,
    drawerOpen: Boolean,
) {
    Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        DigetScreenHeader(
            title = title,
            subtitle = subtitle.ifBlank { null },
            onMenuClick = onMenuClick,
            drawerOpen = drawerOpen,
            modifier = Modifier.padding(horizontal = 12.dp),
        )
    }
}
