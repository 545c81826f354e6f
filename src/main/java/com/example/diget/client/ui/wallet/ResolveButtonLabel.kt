/*
 * Supplies the resolve button's row content, showing a busy label while the shared isResolving
 * flag is true.
 */
package com.example.diget.client.ui.wallet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ResolveButtonLabel(
    private val isResolving: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(
        scope: RowScope,
    ) {
        Text(if (isResolving.value) "Resolving…" else "Resolve")
    }
}
