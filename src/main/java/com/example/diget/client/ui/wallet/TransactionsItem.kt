/*
 * Places the wallet transactions panel in a lazy list item and passes it the current refresh
 * counter.
 */
package com.example.diget.client.ui.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import com.example.diget.client.data.CommerceRepository

@Composable
private fun LazyItemScope.TransactionsItem(
    commerceRepository: CommerceRepository,
    transactionsRefreshKeyState: MutableIntState
) {
    WalletTransactionsPanel(
        commerceRepository = commerceRepository,
        refreshKey = transactionsRefreshKeyState.intValue,
    )
}
