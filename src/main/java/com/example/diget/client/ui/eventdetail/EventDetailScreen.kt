/*
 * Shows the detail page for one event and drives it from an EventDetailViewModel built from the
 * event id and the two repositories. The composable collects the view model's uiState and draws
 * everything from it. User taps call view-model methods, which change that state. Two one-shot
 * signals, the snackbar message and the cart navigation flag, are handled in LaunchedEffect blocks
 * and then cleared through the view model. A load error with no event yet replaces the whole
 * screen with an error view. Otherwise a scrolling column shows a spinner, then the event details,
 * ticket choices, quantity controls and purchase buttons, with buying hidden once the event is
 * past.
 */
package com.example.diget.client.ui.eventdetail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.example.diget.client.data.CommerceRepository
import com.example.diget.client.data.EventsRepository
import com.example.diget.client.data.formatMoney
import com.example.diget.shared.events.isPastEvent
import com.example.diget.shared.ui.AppErrorScreen
import com.example.diget.shared.ui.TicketImage

@Composable
fun EventDetailScreen(
    eventId: String,
    eventsRepository: EventsRepository,
    commerceRepository: CommerceRepository,
    onBack: () -> Unit,
    onNavigateCart: () -> Unit,
    onViewEvents: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // viewModel() calls the factory only when the store has no EventDetailViewModel under the
    // default key yet. After that, the existing instance is returned whatever eventId is passed.
    val viewModel: EventDetailViewModel = viewModel(
        factory = EventDetailViewModelFactory(eventId, eventsRepository, commerceRepository)
    )
    val state by viewModel.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }

    // showSnackbar suspends until the snackbar is dismissed, so clearMessage runs only after it is
    // gone. Clearing resets the key to null, so a later message with the same text changes the key
    // again and is shown.
    LaunchedEffect(state.message) {
        state.message?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearMessage()
        }
    }

    // The flag is consumed before navigating so the state is false again by the time the screen
    // leaves. If the effect saw true again, it would call onNavigateCart a second time.
    LaunchedEffect(state.navigateToCart) {
        if (state.navigateToCart) {
            viewModel.consumeNavigateToCart()
            onNavigateCart()
        }
    }

    // The full-screen error is used only while no event has loaded; an error after an event is
    // shown keeps the content. The !! is needed because state is a delegated property, so the null
    // check does not smart-cast. The return skips the rest of the layout.
    if (state.error != null && state.event == null) {
        AppErrorScreen(
            state.error!!,
            onRetry = viewModel::refresh,
            modifier = modifier
        )
        return
    }

    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            TextButton(onClick = onBack) { Text("Back") }

            val event = state.event
            // The spinner wins whenever isLoading is true, even if an event is already in state,
            // so a reload hides the shown details until it ends.
            if (state.isLoading || event == null) {
                Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            } else {
                val eventIsPast = event.isPastEvent
                // The header prefers the thumbnail, then the first gallery image; with neither, no
                // header image is drawn.
                val heroUrl = event.thumbnailUrl ?: event.images?.firstOrNull()?.url
                if (heroUrl != null) {
                    AsyncImage(
                        model = heroUrl,
                        contentDescription = event.title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(200.dp),
                        contentScale = ContentScale.Crop
                    )
                }
                Text(event.title, style = MaterialTheme.typography.headlineSmall)
                Text("${event.venue}, ${event.city}, ${event.country}")
                val dateRange = buildString {
                    // take(16) keeps the first 16 characters; for an ISO-8601 timestamp that ends
                    // after the minutes. A shorter string is kept whole, and with no endAt only
                    // the start is shown.
                    append(event.startAt.take(16))
                    event.endAt?.let { append(" – ${it.take(16)}") }
                }
                Text(
                    dateRange,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // A null or blank description draws nothing.
                event.description?.takeIf { it.isNotBlank() }?.let {
                    Text(it, style = MaterialTheme.typography.bodyLarge)
                }

                if (eventIsPast) {
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.surfaceVariant
                        )
                    ) {
                        Text(
                            "This event has ended. Ticket sales are closed.",
                            modifier = Modifier.padding(12.dp),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }

                Text("Tickets", style = MaterialTheme.typography.titleMedium)
                // Only active ticket types are listed. The emptiness of this filtered list also
                // controls whether the cart buttons are enabled.
                val ticketTypes = event.ticketTypes.orEmpty().filter { it.isActive }
                if (ticketTypes.isEmpty()) {
                    Text("No tickets on sale right now.")
                } else if (eventIsPast) {
                    ticketTypes.forEach { type ->
                        Text(
                            "${type.name} · ${formatMoney(type.priceCents, type.currency)} — sales ended",
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                } else {
                    // If every candidate is null or blank, imageUrl is null and TicketImage
                    // receives null.
                    ticketTypes.forEach { type ->
                        // First non-blank image: ticket type, then event, then venue.
                        val imageUrl = listOf(
                            type.imageUrl,
                            type.images?.firstOrNull()?.url,
                            event.thumbnailUrl,
                            event.images?.firstOrNull()?.url,
                            event.venueImages?.firstOrNull()?.url
                        ).firstOrNull { !it.isNullOrBlank() }

                        // Tapping a card passes its id to selectTicketType. The card is
                        // highlighted when that id equals selectedTicketTypeId; nothing here picks
                        // a type by default.
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { viewModel.selectTicketType(type.id) },
                            colors = CardDefaults.cardColors(
                                containerColor = if (state.selectedTicketTypeId == type.id) {
                                    MaterialTheme.colorScheme.primaryContainer
                                } else {
                                    MaterialTheme.colorScheme.surface
                                }
                            )
                        ) {
                            Column(
                                modifier = Modifier.padding(8.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                TicketImage(
                                    imageUrl = imageUrl,
                                    contentDescription = type.name,
                                    height = 96.dp
                                )
                                Text(
                                    "${type.name} · ${formatMoney(type.priceCents, type.currency)}",
                                    style = MaterialTheme.typography.bodyMedium
                                )
                            }
                        }
                    }

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("Qty")
                        // The screen passes quantity minus or plus one without checks; any lower
                        // or upper limit is left to updateQuantity.
                        OutlinedButton(onClick = { viewModel.updateQuantity(state.quantity - 1) }) {
                            Text("-")
                        }
                        Text(state.quantity.toString())
                        OutlinedButton(onClick = { viewModel.updateQuantity(state.quantity + 1) }) {
                            Text("+")
                        }
                    }
                }

                OutlinedButton(
                    onClick = onViewEvents,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("View all events")
                }

                // Saving and buying are shown only for events that are not past, while "View all
                // events" above is always shown.
                if (!eventIsPast) {
                    OutlinedButton(
                        onClick = viewModel::addToWishlist,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !state.isActionInProgress
                    ) {
                        Text("Save event")
                    }

                    // Enabled needs no action in progress and at least one active ticket type;
                    // whether a type is selected is not checked here.
                    OutlinedButton(
                        onClick = { viewModel.addToCart(false) },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !state.isActionInProgress && ticketTypes.isNotEmpty()
                    ) {
                        Text("Add to cart")
                    }

                    // This button uses the same enabled rule as "Add to cart" but calls buyNow
                    // instead of addToCart.
                    Button(
                        onClick = viewModel::buyNow,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !state.isActionInProgress && ticketTypes.isNotEmpty()
                    ) {
                        Text("Add to cart and checkout")
                    }
                }
            }
        }
        // The host is the Box's last child, so it draws over the scrolling column, pinned to the
        // bottom centre.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(16.dp)
        )
    }
}
