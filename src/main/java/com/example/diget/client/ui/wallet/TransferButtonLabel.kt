/*
 * Shows "Transferring…" while isTransferring is true and "Transfer" otherwise, so the button's
 * text follows the transfer state.
 */
package com.example.diget.client.ui.wallet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun TransferButtonLabel(
    isTransferring: MutableState<Boolean>,
    scope: RowScope,
) {
    Text(if (isTransferring.value) "Transferring…" else "Transfer")
}
