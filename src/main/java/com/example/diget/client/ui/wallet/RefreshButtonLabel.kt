/*
 * Shows "Refreshing…" while isRefreshing is true and "Refresh" otherwise, reading the state so the
 * text updates on recomposition.
 */
package com.example.diget.client.ui.wallet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RefreshButtonLabel(
    isRefreshing: MutableState<Boolean>,
    scope: RowScope,
) {
    Text(if (isRefreshing.value) "Refreshing…" else "Refresh")
}
