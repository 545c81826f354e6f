/*
 * Renders the buy button's caption, which switches to a progress text while the shared isBuying
 * flag is true.
 */
package com.example.diget.manager.ui.wallet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RowScope.BuyButtonLabel(isBuying: MutableState<Boolean>) {
    Text(if (isBuying.value) "Buying…" else "Buy DR")
}
