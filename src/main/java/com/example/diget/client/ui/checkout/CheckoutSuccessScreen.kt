/*
 * Shows a confirmation screen after a completed payment, stating the given order id and offering
 * three navigation actions. It holds no state: each button passes its click straight to a lambda
 * from the caller, so the caller decides where every action leads.
 */
package com.example.diget.client.ui.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CheckoutSuccessScreen(
    orderId: String,
    onViewTickets: () -> Unit,
    onViewOrders: () -> Unit,
    onGoHome: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied first, then full size and 24dp padding are added to it, so
    // the caller can add to these but not remove them.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Payment successful",
            style = MaterialTheme.typography.headlineMedium
        )
        Text(
            text = "Order $orderId is confirmed. Your tickets are ready in My Tickets.",
            style = MaterialTheme.typography.bodyLarge
        )
        // Only this action uses a filled button, which marks it as the main choice over the two
        // outlined ones.
        Button(onClick = onViewTickets, modifier = Modifier.fillMaxWidth()) {
            Text("View tickets")
        }
        OutlinedButton(onClick = onViewOrders, modifier = Modifier.fillMaxWidth()) {
            Text("Order history")
        }
        OutlinedButton(onClick = onGoHome, modifier = Modifier.fillMaxWidth()) {
            Text("Back to home")
        }
    }
}
