/*
 * Puts the wallet screen's charge section inside a Material card and hands all of the section's
 * content to WalletColumnContent. Each parameter is forwarded unchanged under the same name
 * without its State suffix, so this function holds no state of its own.
 */
package com.example.diget.client.ui.wallet

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.example.diget.client.data.CommerceRepository
import com.example.diget.shared.network.dto.PosChargeDto
import com.example.diget.shared.network.dto.WalletSummaryDto
import kotlinx.coroutines.CoroutineScope

/**
 * A full-width card around WalletColumnContent. Every state holder is passed on as the same object.
 * Changes made by the scan, resolve, pay and download steps therefore show up in the rest of the
 * wallet screen, and the reverse also holds.
 */
@Composable
private fun LazyItemScope.ChargeCard(
    posTokenState: MutableState<String>,
    cameraLauncher: ManagedActivityResultLauncher<String, Boolean>,
    scope: CoroutineScope,
    commerceRepository: CommerceRepository,
    cameraGrantedState: MutableState<Boolean>,
    scanModeState: MutableState<Boolean>,
    messageState: MutableState<String?>,
    isResolvingState: MutableState<Boolean>,
    isPayingState: MutableState<Boolean>,
    chargeState: MutableState<PosChargeDto?>,
    context: Context,
    isRefreshingState: MutableState<Boolean>,
    walletState: MutableState<WalletSummaryDto?>,
    transactionsRefreshKeyState: MutableIntState
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        // A new WalletColumnContent is built on every recomposition of this card. That costs
        // nothing in state, because the holders it receives persist outside it. Its invoke() runs
        // with the object as receiver, inside the Card's content scope.
        with(
            WalletColumnContent(
                posToken = posTokenState,
                cameraLauncher = cameraLauncher,
                scope = scope,
                commerceRepository = commerceRepository,
                cameraGranted = cameraGrantedState,
                scanMode = scanModeState,
                message = messageState,
                isResolving = isResolvingState,
                isPaying = isPayingState,
                charge = chargeState,
                context = context,
                isRefreshing = isRefreshingState,
                wallet = walletState,
                transactionsRefreshKey = transactionsRefreshKeyState,
            )
        ) { invoke() }
    }
}
