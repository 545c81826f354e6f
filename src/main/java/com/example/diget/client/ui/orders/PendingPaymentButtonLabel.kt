/*
 * Shows the pending-payment button text, which switches to a progress label while a checkout start
 * is running.
 */
package com.example.diget.client.ui.orders

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.PendingPaymentButtonLabel(isCompletingPayment: Boolean) {
  Text(
    if (isCompletingPayment) "Starting…" else "Complete payment",
  )
}
