/*
 * Renders Discover sections as headings, each followed by its events as clickable cards ordered by
 * the section's sortOrder. DiscoverEventRow is also reused by the paged events list. Each card
 * passes its event id to onOpenEvent.
 */
package com.example.diget.client.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.shared.network.dto.DiscoverCategorySectionDto
import com.example.diget.shared.network.dto.EventListItemDto

/** The Discover sections, each a heading over its events; a tap opens the event by id. */
@Composable
fun DiscoverSectionsList(
    sections: List<DiscoverCategorySectionDto>,
    onOpenEvent: (String) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // sortedBy returns a sorted copy and is stable, so sections with equal sortOrder keep
        // their input order and the caller's list is untouched.
        sections.sortedBy { it.sortOrder }.forEach { section ->
            Text(section.name, style = MaterialTheme.typography.titleMedium)
            // Events sit in a plain Column rather than a lazy list, so every event of every
            // section is composed at once.
            section.events.forEach { event -> DiscoverEventRow(event, onOpenEvent) }
        }
    }
}

@Composable
internal fun DiscoverEventRow(event: EventListItemDto, onOpenEvent: (String) -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().clickable { onOpenEvent(event.id) }) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(event.title, style = MaterialTheme.typography.titleSmall)
            // take(16) keeps at most the first 16 characters of startAt, and a shorter string is
            // shown whole.
            Text("${event.venue}, ${event.city} · ${event.startAt.take(16)}", style = MaterialTheme.typography.bodySmall)
        }
    }
}
