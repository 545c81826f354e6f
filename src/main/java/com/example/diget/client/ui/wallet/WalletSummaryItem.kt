/*
 * Wraps the wallet summary card in a full-width Card so it can be used as lazy list item content.
 * The summary is fixed when the item is built, while the top-up and QR flags are passed on as
 * mutable state so the inner card can read and change them.
 */
package com.example.diget.client.ui.wallet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.example.diget.shared.network.dto.WalletSummaryDto

/**
 * Since summary is a val, a new item must be created to show a changed wallet summary.
 */
internal class WalletSummaryItem(
    private val summary: WalletSummaryDto,
    private val isToppingUp: MutableState<Boolean>,
    private val showTopUpModal: MutableState<Boolean>,
    private val showQrModal: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
    ) {
        Card(modifier = Modifier.fillMaxWidth()) {
            WalletSummaryCard(
                summary = summary,
                isToppingUp = isToppingUp,
                showTopUpModal = showTopUpModal,
                showQrModal = showQrModal,
            )
        }
    }
}
