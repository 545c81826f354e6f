/*
 * Shows the wishlist as a scrollable list of event cards, reading everything from the state flow
 * of a WishlistViewModel built from the two repositories. Card buttons call the model to open, add
 * to cart, buy or remove an event. The model's one-shot outputs (a message and a cart-navigation
 * flag) are turned into a snackbar or a navigation callback, and then reset through the model.
 */
package com.example.diget.client.ui.wishlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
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
import com.example.diget.shared.ui.AppEmptyState
import com.example.diget.shared.ui.AppErrorScreen
import com.example.diget.shared.ui.AppLoadingState

@Composable
fun WishlistScreen(
    commerceRepository: CommerceRepository,
    eventsRepository: EventsRepository,
    onBack: () -> Unit,
    onNavigateCart: () -> Unit,
    onOpenEvent: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The view model is scoped to the nearest ViewModelStoreOwner, so the factory runs only on
    // first creation. Repositories passed on later calls are ignored while that instance lives.
    val model = viewModel<WishlistViewModel>(
        factory = WishlistViewModelFactory(commerceRepository, eventsRepository),
    )
    val uiState by model.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on the message, so a new message restarts the effect. showSnackbar suspends until the
    // snackbar is dismissed or times out, and only then is clearMessage called. If the message
    // changes while one is showing, the old effect is cancelled and its clearMessage never runs.
    LaunchedEffect(uiState.message) {
        uiState.message?.let {
            snackbarHostState.showSnackbar(it)
            model.clearMessage()
        }
    }
    // The flag is consumed before navigating. If it stayed true, re-entering composition would
    // start this effect again and navigate a second time.
    LaunchedEffect(uiState.navigateToCart) {
        if (uiState.navigateToCart) {
            model.consumeNavigateToCart()
            onNavigateCart()
        }
    }

    // Full-screen error only when there is nothing to show yet
    if (uiState.error != null && uiState.items.isEmpty()) {
        // When an error exists but items are already loaded, this branch is skipped. The list is
        // shown, and the error is not rendered anywhere in this function.
        AppErrorScreen(
            uiState.error!!,
            onRetry = model::refresh,
            modifier = modifier,
        )
        return
    }

    Box(modifier = modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                TextButton(onClick = onBack) { Text("Назад") }
                Text("Wishlist", style = MaterialTheme.typography.headlineSmall)
            }
            // Loading is checked first, so a reload with an empty list shows the spinner rather
            // than the empty state.
            if (uiState.isLoading) {
                item { AppLoadingState(modifier = Modifier.fillMaxWidth()) }
            } else if (uiState.items.isEmpty()) {
                item {
                    AppEmptyState(
                        title = "Список желаний пуст",
                        subtitle = "Сохраняйте события, чтобы вернуться к ним позже.",
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            } else {
                // Keys must be unique within the list, because LazyColumn throws on a duplicate
                // key. Stable keys keep each card's composition attached to its item when items
                // are removed.
                items(uiState.items, key = { it.id }) { item ->
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text(item.eventTitle, style = MaterialTheme.typography.titleMedium)
                            // take(10) keeps only the first ten characters of startAt, and a
                            // shorter string is shown whole.
                            Text("${item.city} · ${item.startAt.take(10)}")
                            OutlinedButton(onClick = { onOpenEvent(item.eventId) }, modifier = Modifier.fillMaxWidth()) {
                                Text("Открыть")
                            }
                            // All three action buttons on every card are disabled while any action
                            // is in progress. Only the open button stays enabled.
                            OutlinedButton(
                                onClick = { model.addToCart(item.eventId, false) },
                                modifier = Modifier.fillMaxWidth(),
                                enabled = !uiState.isActionInProgress,
                            ) {
                                Text("В корзину")
                            }
                            Button(
                                onClick = { model.buyNow(item.eventId) },
                                modifier = Modifier.fillMaxWidth(),
                                enabled = !uiState.isActionInProgress,
                            ) {
                                Text("Купить сейчас")
                            }
                            TextButton(
                                onClick = { model.removeItem(item.eventId) },
                                enabled = !uiState.isActionInProgress,
                            ) {
                                Text("Удалить")
                            }
                        }
                    }
                }
            }
        }
        // Declared after the list inside the Box, so the snackbar draws on top of it at the
        // bottom.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),
        )
    }
}
