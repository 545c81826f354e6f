/*
 * Wraps the purchase card content in a full-width Material card, so it fits as one item of a lazy
 * list. Every parameter except modifier goes unchanged to BuyCardContent, so the caller's shared
 * states remain the single source for the amount, the busy flag, the message and the wallet.
 */
package com.example.diget.manager.ui.wallet

import android.content.Context

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.network.dto.WalletSummaryDto

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LazyItemScope.BuyCardItem(
    modifier: Modifier,
    buyPreview: String,
    buyCents: Int?,
    scope: CoroutineScope,
    managerRepository: ManagerRepository,
    context: Context,
    buyAmount: MutableState<String>,
    isBuying: MutableState<Boolean>,
    message: MutableState<String?>,
    wallet: MutableState<WalletSummaryDto?>
) {
    // fillMaxWidth is chained after the caller's modifier, so the caller's modifiers apply first.
    Card(modifier = modifier.fillMaxWidth()) {
        BuyCardContent(
            buyPreview = buyPreview,
            buyCents = buyCents,
            scope = scope,
            managerRepository = managerRepository,
            context = context,
            buyAmount = buyAmount,
            isBuying = isBuying,
            message = message,
            wallet = wallet
        )
    }
}
