/*
 * Shows the cancel button text, which switches to a progress label while a cancellation request is
 * running.
 */
package com.example.diget.client.ui.orders

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.PendingPaymentCancelLabel(isCancelling: Boolean) {
  Text(
    if (isCancelling) "Cancelling…" else "Cancel order",
  )
}
