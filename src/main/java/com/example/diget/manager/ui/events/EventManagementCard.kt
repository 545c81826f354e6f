package com.example.diget.manager.ui.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.shared.network.dto.EventListItemDto

/** One event of the manager's list, with its edit, promotions and cancel actions. */
@Composable
fun EventManagementCard(
    event: EventListItemDto,
    onEdit: () -> Unit,
    onManagePromotions: () -> Unit,
    onCancelEvent: () -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(event.title, style = MaterialTheme.typography.titleMedium)
            Text("${event.venue}, ${event.city}", style = MaterialTheme.typography.bodySmall)
            Text(formatDateDisplay(event.startAt), style = MaterialTheme.typography.bodySmall)
            Text(event.status, style = MaterialTheme.typography.labelMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = onEdit) { Text("Edit") }
                TextButton(onClick = onManagePromotions) { Text("Promotions") }
                if (event.status != "cancelled") {
                    TextButton(onClick = onCancelEvent) { Text("Cancel event") }
                }
            }
        }
    }
}
