/*
 * Renders the wallet screen's header inside a lazy list item: a Back button, a Refresh button, the
 * title, any pending message and a purchase-progress line. Refreshing is delegated to
 * WalletRefreshAction, which is handed the refreshing flag, wallet, transactions key and message
 * holders. The caller owns all of this state and passes it in as MutableState objects, so reading
 * their values here recomposes this item when they change.
 */
package com.example.diget.client.ui.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.example.diget.client.data.CommerceRepository
import com.example.diget.shared.network.dto.WalletSummaryDto
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LazyItemScope.WalletHeaderItem(
    onBack: () -> Unit,
    scope: CoroutineScope,
    repository: CommerceRepository,
    isRefreshing: MutableState<Boolean>,
    wallet: MutableState<WalletSummaryDto?>,
    transactionsRefreshKey: MutableIntState,
    message: MutableState<String?>,
    isToppingUp: MutableState<Boolean>,
    isResolving: MutableState<Boolean>,
    isPaying: MutableState<Boolean>,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedButton(onClick = onBack) { Text("Back") }
        // The action is rebuilt only when scope or repository change, and the state holders are
        // passed by reference.
        val onRefresh =
            remember(scope, repository) {
                WalletRefreshAction(
                    scope = scope,
                    repository = repository,
                    isRefreshing = isRefreshing,
                    wallet = wallet,
                    transactionsRefreshKey = transactionsRefreshKey,
                    message = message,
                )
            }
        // Refresh is disabled while any of the four operations runs, so it cannot overlap a
        // top-up, resolve, payment or another refresh.
        OutlinedButton(
            onClick = onRefresh,
            enabled =
                !isRefreshing.value &&
                    !isToppingUp.value &&
                    !isResolving.value &&
                    !isPaying.value,
        ) { RefreshButtonLabel(isRefreshing = isRefreshing, scope = this) }
    }
    Text("My Diget Wallet", style = MaterialTheme.typography.titleLarge)
    message.value?.let { Text(it) }
    if (isToppingUp.value) {
        Text("Processing Diget Rands purchase…")
    }
}
