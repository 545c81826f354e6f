/*
 * Shows a scrollable list of the user's orders, driven by the uiState of an OrdersViewModel built
 * from the given MeRepository. The screen picks one of four outcomes from that state: a full error
 * screen, a loading indicator, an empty message or one card per order. Tapping a card passes its
 * orderId to onOpenOrder, and the header button calls onBack.
 */
package com.example.diget.client.ui.orders

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.example.diget.client.data.MeRepository
import com.example.diget.client.data.formatMoney
import com.example.diget.shared.network.dto.MeOrderListItemDto
import com.example.diget.shared.ui.AppEmptyState
import com.example.diget.shared.ui.AppErrorScreen
import com.example.diget.shared.ui.AppLoadingState
import com.example.diget.shared.ui.DateTimeFormat

@Composable
fun OrdersScreen(
    meRepository: MeRepository,
    onBack: () -> Unit,
    onOpenOrder: (orderId: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The view model is kept across recompositions for the current owner, so the factory is used
    // only when it is first created.
    val viewModel: OrdersViewModel = viewModel(factory = OrdersViewModelFactory(meRepository))
    val state by viewModel.uiState.collectAsState()

    // The full-screen error appears only when no orders are held, so an error after a successful
    // load leaves the existing list on screen.
    if (state.error != null && state.orders.isEmpty()) {
        AppErrorScreen(
            error = state.error!!,
            onRetry = viewModel::refresh,
            modifier = modifier,
        )
        // Returning here stops the LazyColumn from being emitted alongside the error screen.
        return
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            TextButton(onClick = onBack) { Text("← Me") }
            Text("My orders", style = MaterialTheme.typography.headlineSmall)
        }
        when {
            // Loading is checked before the order list, so a refresh replaces any loaded cards
            // with the spinner.
            state.isLoading -> {
                item { AppLoadingState() }
            }
            state.orders.isEmpty() -> {
                item { AppEmptyState(title = "No orders yet") }
            }
            else -> {
                // Keying by orderId keeps each card's identity stable across updates, and
                // LazyColumn rejects duplicate keys, so ids must be unique.
                items(state.orders, key = { it.orderId }) { order ->
                    OrderListCard(order = order, onClick = { onOpenOrder(order.orderId) })
                }
            }
        }
    }
}

@Composable
private fun OrderListCard(
    order: MeOrderListItemDto,
    onClick: () -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Only the first eight characters are shown and the ellipsis is always added, so
            // "abc123456789" becomes "Order abc12345…" and a shorter id still gets the ellipsis.
            Text("Order ${order.orderId.take(8)}…", style = MaterialTheme.typography.titleMedium)
            Text("Status: ${order.status}")
            Text(formatMoney(order.totalCents, order.currency))
            Text(
                "${order.ticketCount} ticket(s) · ${DateTimeFormat.formatDateTime(order.createdAt)}",
            )
        }
    }
}
