/*
 * Shows one event to staff in read-only form. A view model built from the event id and repository
 * exposes UI state, which the composable collects and redraws whenever it changes. A full-screen
 * error with retry replaces everything only when an error exists and no event is held. Otherwise a
 * scrolling column shows the header, then either a spinner or the event's image, text, ticket
 * lines and a button that hands the event title to onViewTickets.
 */
package com.example.diget.staff.ui.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.example.diget.client.data.EventsRepository
import com.example.diget.client.data.formatMoney
import com.example.diget.shared.ui.AppErrorScreen
import com.example.diget.shared.ui.DigetScreenHeader

@Composable
fun StaffEventDetailScreen(
    eventId: String,
    eventsRepository: EventsRepository,
    onBack: () -> Unit,
    onViewTickets: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The factory runs only when this owner has no view model of this type yet; otherwise the
    // existing instance and its eventId are kept.
    val viewModel: StaffEventDetailViewModel = viewModel(
        factory = StaffEventDetailViewModelFactory(eventId, eventsRepository),
    )
    val state by viewModel.uiState.collectAsState()

    // An error while an event is still held falls through, so the stale event stays visible and
    // the error is not shown.
    if (state.error != null && state.event == null) {
        AppErrorScreen(
            state.error!!,
            viewModel::refresh,
            modifier = modifier,
        )
        return
    }

    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        DigetScreenHeader(title = "Event detail (read-only)", onBack = onBack)

        // Loading is checked first, so a refresh hides an already loaded event behind the spinner;
        // with neither loading nor an event, only the header appears.
        when {
            state.isLoading -> Box(
                Modifier.fillMaxWidth().padding(24.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }

            state.event != null -> {
                val event = state.event!!
                // The image appears only when thumbnailUrl is non-null, cropped to a 180 dp band.
                event.thumbnailUrl?.let { url ->
                    AsyncImage(
                        model = url,
                        contentDescription = event.title,
                        modifier = Modifier.fillMaxWidth().height(180.dp),
                        contentScale = ContentScale.Crop,
                    )
                }
                Text(event.title, style = MaterialTheme.typography.headlineMedium)
                Text("${event.venue}, ${event.city}")
                // A null description still produces an empty Text, which takes one 12 dp spacing
                // slot.
                Text(event.description ?: "")
                Text("Status: ${event.status}")

                // A null ticket list counts as empty. A ticket with quantityAvailable 3 ends its
                // line with "(3 left)".
                event.ticketTypes.orEmpty().forEach { ticket ->
                    Text("${ticket.name} — ${formatMoney(ticket.priceCents, ticket.currency)} (${ticket.quantityAvailable} left)")
                }

                // The event title is passed to the callback, not eventId.
                Button(
                    onClick = { onViewTickets(event.title) },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text("View tickets for this event")
                }
            }
        }
    }
}
