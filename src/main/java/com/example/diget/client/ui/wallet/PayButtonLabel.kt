/*
 * Gives the pay button its text, switching to "Paying…" while isPayingState is true.
 */
package com.example.diget.client.ui.wallet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RowScope.PayButtonLabel(isPayingState: MutableState<Boolean>) {
    // Reading .value during composition makes the label recompose whenever the flag flips.
    Text(if (isPayingState.value) "Paying…" else "Confirm Payment")
}
