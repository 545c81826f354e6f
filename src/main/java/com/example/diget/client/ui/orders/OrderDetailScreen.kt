/*
 * Shows one order's detail screen, with data held by a ViewModel built from the order id and the
 * two repositories. The screen collects the ViewModel's UI state and passes any pending payment
 * session to the caller once. It then draws either a full-screen error or a lazy list. The list
 * has a back button, an optional message, and then either a spinner or the order content: a
 * pending-payment card, a summary, the item lines and the tickets. The internal card composables
 * each draw one part of that content from DTO fields.
 */
package com.example.diget.client.ui.orders

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.diget.client.data.CommerceRepository
import com.example.diget.client.data.MeRepository
import com.example.diget.client.data.formatMoney
import com.example.diget.shared.network.dto.MeOrderDetailDto
import com.example.diget.shared.network.dto.OrderLineDto
import com.example.diget.shared.network.dto.TicketListItemDto
import com.example.diget.shared.ui.AppErrorScreen
import com.example.diget.shared.ui.DateTimeFormat
import com.example.diget.shared.ui.TicketImage

@Composable
fun OrderDetailScreen(
    orderId: String,
    meRepository: MeRepository,
    commerceRepository: CommerceRepository,
    onBack: () -> Unit,
    onOpenTicket: (String) -> Unit,
    onPaymentStarted: (orderId: String, paymentTransactionId: String, checkoutUrl: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The factory is used only when the ViewModel store has no instance under the default key, so
    // the repositories and orderId given on first composition are the ones the ViewModel keeps.
    val viewModel: OrderDetailViewModel = viewModel(
        factory = OrderDetailViewModelFactory(meRepository, commerceRepository, orderId),
    )
    val state by viewModel.uiState.collectAsState()

    // Keyed on paymentSession, so the effect restarts only when the session value changes. A null
    // session exits early. A non-null one is handed to onPaymentStarted before
    // consumePaymentSession is called.
    LaunchedEffect(state.paymentSession) {
        val session = state.paymentSession ?: return@LaunchedEffect
        onPaymentStarted(session.orderId, session.paymentTransactionId, session.checkoutUrl)
        viewModel.consumePaymentSession()
    }

    // The error screen replaces everything only when no order has been loaded. If a later refresh
    // fails while an order is present, the list stays and the error is not drawn anywhere in it.
    if (state.error != null && state.order == null) {
        AppErrorScreen(
            error = state.error!!,
            onRetry = viewModel::refresh,
            modifier = modifier,
        )
        return
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            TextButton(onClick = onBack) {
                Text("Back")
            }
        }

        // The message item is added before the loading check, so it shows during loading as well
        // as with a loaded order.
        state.message?.let { msg ->
            item {
                Text(msg)
            }
        }

        // While isLoading is true, the spinner replaces all order content, even if an order from
        // an earlier load is in the state.
        if (state.isLoading) {
            item {
                CircularProgressIndicator()
            }
        } else {
            state.order?.let { order ->
                if (order.status.equals("pending", ignoreCase = true)) {
                    // The status check ignores case, so "PENDING" or "Pending" also shows the
                    // payment card. Any other status shows no payment actions.
                    item {
                        PendingPaymentCard(
                            isCompletingPayment = state.isCompletingPayment,
                            isCancelling = state.isCancelling,
                            onCompletePayment = viewModel::completePayment,
                            onCancelOrder = viewModel::cancelOrder,
                        )
                    }
                }

                item {
                    OrderSummaryCard(order)
                }

                item {
                    Text("Items", style = MaterialTheme.typography.titleMedium)
                }
                // Each key falls back from the line id to ticketTypeId and then to the line's
                // hashCode. For example, a line with a null id and a ticketTypeId of "t1" gets the
                // key "t1".
                items(order.lines, key = { it.id ?: it.ticketTypeId ?: it.hashCode() }) { line ->
                    OrderLineCard(line, order.currency)
                }

                item {
                    Text("Tickets", style = MaterialTheme.typography.titleMedium)
                }
                // An empty ticket list still shows the "Tickets" heading, followed by a
                // placeholder text.
                if (order.tickets.isEmpty()) {
                    item {
                        Text("No tickets yet")
                    }
                } else {
                    // Tickets are keyed by their non-null id, and a tap passes that id to
                    // onOpenTicket.
                    items(order.tickets, key = { it.id }) { ticket ->
                        TicketSummaryCard(ticket, onClick = { onOpenTicket(ticket.id) })
                    }
                }
            }
        }
    }
}

/**
 * Both buttons are disabled while either action is running, so a payment and a cancellation cannot
 * be started together. Only the running action's button changes its label.
 */
@Composable
internal fun PendingPaymentCard(
    isCompletingPayment: Boolean,
    isCancelling: Boolean,
    onCompletePayment: () -> Unit,
    onCancelOrder: () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.secondaryContainer,
        ),
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text("Payment incomplete", style = MaterialTheme.typography.titleSmall)
            Text(
                "Complete checkout to reserve your tickets and receive confirmation.",
                style = MaterialTheme.typography.bodySmall,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Equal weight on both buttons splits the row width evenly between them.
                Button(
                    onClick = onCompletePayment,
                    modifier = Modifier.weight(1f),
                    enabled = !isCompletingPayment && !isCancelling,
                ) {
                    Text(if (isCompletingPayment) "Opening checkout…" else "Complete payment")
                }
                OutlinedButton(
                    onClick = onCancelOrder,
                    modifier = Modifier.weight(1f),
                    enabled = !isCompletingPayment && !isCancelling,
                ) {
                    Text(if (isCancelling) "Cancelling…" else "Cancel order")
                }
            }
        }
    }
}

/**
 * Money is formatted from totalCents in the order's currency. The invoice line appears only when
 * invoiceNumber is non-null.
 */
@Composable
internal fun OrderSummaryCard(order: MeOrderDetailDto) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text("Order ${order.orderId}", style = MaterialTheme.typography.titleMedium)
            Text("Status: ${order.status}")
            Text(formatMoney(order.totalCents, order.currency))
            order.invoiceNumber?.let { Text("Invoice: $it") }
            Text("Placed: ${DateTimeFormat.formatDateTime(order.createdAt)}")
        }
    }
}

/**
 * Null DTO fields are drawn as empty text or zero instead of being hidden, so every card keeps the
 * same layout.
 */
@Composable
internal fun OrderLineCard(line: OrderLineDto, currency: String) {
    // First non-blank image: ticket, then event, then venue.
    val listImage = line.ticketImageUrl
        ?.takeIf { it.isNotBlank() }
        ?: line.eventImageUrl?.takeIf { it.isNotBlank() }
        ?: line.venueImageUrl?.takeIf { it.isNotBlank() }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            TicketImage(
                imageUrl = listImage,
                contentDescription = line.eventTitle ?: "",
                height = 100.dp,
            )
            Text(line.eventTitle ?: "", style = MaterialTheme.typography.titleSmall)
            Text(line.ticketTypeName ?: "")
            // A missing quantity or line total shows as 0. The amount uses the order-level
            // currency passed in, so every line is formatted in one currency.
            Text(
                "Qty ${line.quantity ?: 0} · ${formatMoney(line.lineTotalCents ?: 0, currency)}",
            )
        }
    }
}

/**
 * The card is made clickable only when onClick is non-null. With null, the Modifier chain adds
 * nothing and the card ignores taps.
 */
@Composable
internal fun TicketSummaryCard(ticket: TicketListItemDto, onClick: (() -> Unit)?) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (onClick != null) {
                    Modifier.clickable(onClick = onClick)
                } else {
                    Modifier
                },
            ),
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The fallback here triggers only on null, unlike OrderLineCard. A blank
            // ticketImageUrl is passed through as it is rather than falling back to the event
            // image.
            TicketImage(
                imageUrl = ticket.ticketImageUrl ?: ticket.eventImageUrl,
                contentDescription = ticket.eventTitle,
                height = 100.dp,
            )
            Text(ticket.eventTitle, style = MaterialTheme.typography.titleSmall)
            Text(ticket.ticketTypeName)
            Text("Status: ${ticket.status}")
            // Tickets that are not availableToMe still appear, with a note that they can be viewed
            // only on this order.
            if (!ticket.availableToMe) {
                Text(
                    "Transferred — viewable on this order only",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
