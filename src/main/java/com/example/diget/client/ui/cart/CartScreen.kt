/*
 * Shows the cart tab. A CartViewModel, built once from the commerce repository, holds a ui state
 * that this screen collects and redraws from. If the state has an error and no items, a full error
 * screen with a retry button replaces everything. Otherwise the tab scaffold shows a progress bar
 * while loading, an empty-state prompt, or one card per line followed by the total and a checkout
 * button. Quantity and remove taps go back to the view model keyed by ticket type id, and one-off
 * messages pass through state.message to a snackbar that clears them once shown.
 */
package com.example.diget.client.ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.diget.client.data.CommerceRepository
import com.example.diget.client.data.EventsRepository
import com.example.diget.client.data.formatMoney
import com.example.diget.client.ui.components.ClientTab
import com.example.diget.client.ui.components.ClientTabScaffold
import com.example.diget.client.ui.components.ClientTrayActions
import com.example.diget.client.ui.search.ClientSearchActions
import com.example.diget.shared.network.dto.CartItemDto
import com.example.diget.shared.ui.AppErrorScreen
import com.example.diget.shared.ui.EmptyStateView
import com.example.diget.shared.ui.TicketImage
import com.example.diget.shared.ui.motion.DigetFadeInBox

@Composable
fun CartScreen(
    commerceRepository: CommerceRepository,
    eventsRepository: EventsRepository,
    searchActions: ClientSearchActions,
    onProceedToCheckout: () -> Unit,
    onSelectTab: (ClientTab) -> Unit,
    trayActions: ClientTrayActions,
    modifier: Modifier = Modifier,
) {
    // viewModel() returns the same instance across recompositions for the current owner, and the
    // factory runs only when that instance is first created, so a different commerceRepository
    // passed later is not used.
    val viewModel: CartViewModel = viewModel(
        factory = CartViewModelFactory(commerceRepository),
    )
    val state by viewModel.uiState.collectAsState()
    // remember keeps one SnackbarHostState across recompositions, so a snackbar that is showing is
    // not lost when the state changes.
    val snackbarHostState = remember { SnackbarHostState() }

    // The effect restarts whenever message changes. showSnackbar suspends until the snackbar is
    // dismissed, so clearMessage runs only after that. The resulting null message restarts the
    // effect, which then does nothing. If the same text is set again before it is cleared, the key
    // does not change and no second snackbar appears.
    LaunchedEffect(state.message) {
        state.message?.let { msg ->
            snackbarHostState.showSnackbar(msg)
            viewModel.clearMessage()
        }
    }

    // Copying the value into a local val lets the null check smart-cast it for AppErrorScreen.
    val error = state.error
    // The full error screen appears only when there is nothing else to show. With items present,
    // the existing cart stays on screen despite the error.
    if (error != null && state.items.isEmpty()) {
        AppErrorScreen(
            error,
            onRetry = viewModel::refresh,
            modifier = modifier,
        )
        // Returning early skips the scaffold, so the error screen is the only thing drawn.
        return
    }

    ClientTabScaffold(
        currentTab = ClientTab.CART,
        onSelectTab = onSelectTab,
        eventsRepository = eventsRepository,
        searchActions = searchActions,
        modifier = modifier,
        title = "Cart",
        trayActions = trayActions,
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopStart,
        ) {
            // All cart content sits in a single lazy item, so the lines are composed together
            // rather than one by one as they scroll in.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Loading replaces all content with the bar, even when items were already shown.
                if (state.isLoading) {
                    item {
                        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    }
                } else {
                    item(key = "cart-content") {
                        DigetFadeInBox(visible = true, modifier = Modifier.fillMaxWidth()) {
                            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                                if (state.items.isEmpty()) {
                                    EmptyStateView(
                                        title = "Your cart is empty",
                                        message = "Browse events and add tickets to checkout.",
                                        primaryLabel = "Discover events",
                                        onPrimary = { onSelectTab(ClientTab.DISCOVER) },
                                    )
                                } else {
                                    // Each callback computes the new quantity from the rendered
                                    // value. Quantity 3 sends 2 or 4, and from 1 a decrease sends
                                    // 0, leaving any limit to updateQuantity.
                                    state.items.forEach { item ->
                                        CartLineCard(
                                            item = item,
                                            isUpdating = state.isUpdating,
                                            onDecrease = {
                                                viewModel.updateQuantity(
                                                    ticketTypeId = item.ticketTypeId,
                                                    quantity = item.quantity - 1,
                                                )
                                            },
                                            onIncrease = {
                                                viewModel.updateQuantity(
                                                    ticketTypeId = item.ticketTypeId,
                                                    quantity = item.quantity + 1,
                                                )
                                            },
                                            onRemove = { viewModel.removeItem(item.ticketTypeId) },
                                        )
                                    }
                                    // The total and the ticket count come ready-made from the
                                    // state and are not summed from the lines here.
                                    Text(
                                        text = "Total: ${formatMoney(state.totalCents, state.currency)} (${state.itemCount} tickets)",
                                        style = MaterialTheme.typography.titleMedium,
                                    )
                                    // Checkout uses the same isUpdating flag that locks the line
                                    // buttons, so it is disabled whenever they are.
                                    Button(
                                        onClick = onProceedToCheckout,
                                        modifier = Modifier.fillMaxWidth(),
                                        enabled = !state.isUpdating,
                                    ) {
                                        Text("Proceed to checkout")
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Declared after the list inside the Box, so it is drawn on top of the content, pinned
            // to the bottom.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(16.dp),
            )
        }
    }
}

/**
 * The card keeps no state of its own. Every action goes through the caller's lambdas, and
 * isUpdating disables all three buttons together.
 */
@Composable
private fun CartLineCard(
    item: CartItemDto,
    isUpdating: Boolean,
    onDecrease: () -> Unit,
    onIncrease: () -> Unit,
    onRemove: () -> Unit,
) {
    // The image is the first URL that is neither null nor blank, checked in the order ticket,
    // event, venue. For example, a blank ticket URL with a null event URL falls through to the
    // venue URL. If all three are missing, null is passed to TicketImage.
    val imageUrl = item.ticketImageUrl?.takeIf { it.isNotBlank() }
        ?: item.eventImageUrl?.takeIf { it.isNotBlank() }
        ?: item.venueImageUrl?.takeIf { it.isNotBlank() }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            TicketImage(
                imageUrl = imageUrl,
                contentDescription = item.eventTitle,
                height = 120.dp,
            )
            Text(item.eventTitle, style = MaterialTheme.typography.titleMedium)
            Text(item.ticketTypeName)
            // The line price shows lineTotalCents from the item as given, not a unit price
            // multiplied here.
            Text(formatMoney(item.lineTotalCents, item.currency))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                OutlinedButton(
                    onClick = onDecrease,
                    enabled = !isUpdating,
                ) { Text("-") }
                // The Row aligns to the top, so the 12dp top padding drops the count down beside
                // the taller buttons.
                Text(item.quantity.toString(), modifier = Modifier.padding(top = 12.dp))
                OutlinedButton(
                    onClick = onIncrease,
                    enabled = !isUpdating,
                ) { Text("+") }
                TextButton(
                    onClick = onRemove,
                    enabled = !isUpdating,
                ) { Text("Remove") }
            }
        }
    }
}
