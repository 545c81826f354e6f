/*
 * Shows the Buy button's caption, which switches to an in-progress text while the shared
 * isToppingUp flag is true.
 */
package com.example.diget.client.ui.wallet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RowScope.WalletBuyLabel(isToppingUp: MutableState<Boolean>) {
    Text(if (isToppingUp.value) "Buying…" else "Buy Diget Rands")
}
