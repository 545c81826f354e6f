/*
 * Shows staff the tickets of one event as a scrolling list that can be filtered by check-in state,
 * with a card per ticket that can open a QR dialog. The screen gets a view model built from the
 * event id, title and repository, then collects its UI state. From that state it renders a
 * full-screen error, a loading row, an empty message or the ticket cards. The filter chips only
 * report the chosen filter to the view model, which supplies the tickets and total count; each
 * card keeps only its own dialog flag.
 */
package com.example.diget.staff.ui.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.diget.client.ui.components.TicketQrCode
import com.example.diget.client.ui.tickets.TicketCheckInFilter
import com.example.diget.shared.network.dto.AdminTicketLookupItemDto
import com.example.diget.shared.ui.AppErrorScreen
import com.example.diget.shared.ui.DigetScreenHeader
import com.example.diget.shared.ui.TicketImage
import com.example.diget.staff.data.StaffRepository

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StaffEventTicketsScreen(
    eventId: String,
    eventTitle: String,
    staffRepository: StaffRepository,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // viewModel() returns the instance already held by the nearest ViewModelStoreOwner, so the
    // factory and its arguments only take effect when that instance is first created, not on each
    // recomposition.
    val viewModel: StaffEventTicketsViewModel = viewModel(
        factory = StaffEventTicketsViewModelFactory(eventId, eventTitle, staffRepository),
    )
    val uiState by viewModel.uiState.collectAsState()

    // The error screen replaces the list only when there is nothing to show. If tickets are
    // already loaded and a refresh then fails, the list stays and this error is not shown here.
    if (uiState.error != null && uiState.tickets.isEmpty()) {
        AppErrorScreen(
            error = uiState.error!!,
            onRetry = viewModel::refresh,
            modifier = modifier,
        )
        // Returning early keeps the LazyColumn from being emitted alongside the error screen.
        return
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            DigetScreenHeader(
                overline = "Event tickets",
                title = uiState.eventTitle.ifBlank { "Tickets for this event" },
                onBack = onBack,
            )
        }
        item {
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Selection is derived from the single checkInFilter value, so exactly one chip
                // matches any given filter. Tapping a chip only calls the view model, and the chip
                // redraws when uiState changes.
                item {
                    FilterChip(
                        selected = uiState.checkInFilter == TicketCheckInFilter.ALL,
                        onClick = { viewModel.setCheckInFilter(TicketCheckInFilter.ALL) },
                        label = { Text("All") },
                    )
                }
                item {
                    FilterChip(
                        selected = uiState.checkInFilter == TicketCheckInFilter.CHECKED_IN,
                        onClick = { viewModel.setCheckInFilter(TicketCheckInFilter.CHECKED_IN) },
                        label = { Text("Checked in") },
                    )
                }
                item {
                    FilterChip(
                        selected = uiState.checkInFilter == TicketCheckInFilter.NOT_CHECKED_IN,
                        onClick = { viewModel.setCheckInFilter(TicketCheckInFilter.NOT_CHECKED_IN) },
                        label = { Text("Not checked in") },
                    )
                }
            }
        }
        when {
            // While loading, the count and the cards are both hidden, even if tickets from an
            // earlier load are in the state.
            uiState.isLoading -> item { EventsLoading() }
            else -> {
                item {
                    Text(
                        text = if (uiState.totalCount == 1) "1 ticket" else "${uiState.totalCount} tickets",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                if (uiState.tickets.isEmpty()) {
                    item { EventsEmpty("No tickets found") }
                } else {
                    // Keying by id ties each card's remembered state to its ticket when the list
                    // changes. LazyColumn rejects duplicate keys, so ids must be unique within the
                    // list.
                    items(uiState.tickets, key = { it.id }) { ticket ->
                        StaffEventTicketCard(ticket)
                    }
                }
            }
        }
    }
}

@Composable
private fun StaffEventTicketCard(ticket: AdminTicketLookupItemDto) {
    // Plain remember, so the flag resets to false once the card leaves composition, for example
    // after scrolling far off screen.
    var showQr by remember { mutableStateOf(false) }
    // Both null and blank timestamps count as not checked in.
    val isCheckedIn = !ticket.checkedInAt.isNullOrBlank()
    // The QR code encodes the barcode, or the ticket id when the barcode is empty or whitespace.
    val qrContent = ticket.barcode.ifBlank { ticket.id }

    // Either the Close button or a dismiss request, such as tapping outside the dialog, clears the
    // flag and removes the dialog.
    if (showQr) {
        AlertDialog(
            onDismissRequest = { showQr = false },
            confirmButton = {
                TextButton(onClick = { showQr = false }) { Text("Close") }
            },
            title = { Text("QR code") },
            text = {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    TicketQrCode(barcode = qrContent)
                    Text(ticket.ticketTypeName, style = MaterialTheme.typography.bodyMedium)
                }
            },
        )
    }

    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            TicketImage(
                imageUrl = ticket.ticketImageUrl,
                contentDescription = ticket.ticketTypeName,
                height = 100.dp,
            )
            Text(ticket.ticketTypeName, style = MaterialTheme.typography.titleMedium)
            Text(
                text = if (isCheckedIn) "Checked in" else "Not checked in",
                color = if (isCheckedIn) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                },
            )
            ticket.checkedInAt?.let { checkedInAt ->
                Text("Checked in at: $checkedInAt")
            }
            Text("Status: ${ticket.status}")
            Text("Owner: ${ticket.ownerEmail}")
            // Setting the flag causes recomposition, so the dialog above is composed on the next
            // pass.
            Button(
                onClick = { showQr = true },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text("Show QR code")
            }
        }
    }
}
