/*
 * Shows a peer-to-peer transfer card as a lazy list item and connects it to camera permission and
 * the repository's wallet transfer. Tapping the camera request launches the CAMERA permission
 * prompt through the supplied launcher. A transfer runs in a coroutine on the given scope. On
 * success it posts a formatted message, reports done(true) to the card, then calls refresh with
 * the shared wallet, refreshing flag, transactions key and message. On failure it posts the error
 * text and reports done(false) without refreshing. All state holders belong to the caller, so
 * other parts of the screen see every update.
 */
package com.example.diget.client.ui.wallet

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.diget.client.data.CommerceRepository
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.WalletSummaryDto
import com.example.diget.shared.ui.AmountFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Used as item content, so the fields are read on each recomposition, while the callbacks below
 * are built once per key set.
 */
internal class PeerWalletTransferSection(
    private val cameraLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val scope: CoroutineScope,
    private val commerceRepository: CommerceRepository,
    private val cameraGranted: MutableState<Boolean>,
    private val message: MutableState<String?>,
    private val isRefreshing: MutableState<Boolean>,
    private val wallet: MutableState<WalletSummaryDto?>,
    private val transactionsRefreshKey: MutableIntState,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
    ) {
        // Both callbacks are remembered, keyed on the launcher or the scope and repository, so the
        // card gets stable lambdas across recompositions.
        PeerWalletTransferCard(
            myLabel = "Your global wallet",
            cameraGranted = cameraGranted.value,
            onRequestCamera = remember(cameraLauncher) { { cameraLauncher.launch(Manifest.permission.CAMERA) } },
            onTransfer = remember(scope, commerceRepository) {
                { token, cents, done ->
                    scope.launch {
                        // The source wallet is left at the repository's default
                        when (val result = commerceRepository.transferToWallet(
                            destinationToken = token,
                            amountCents = cents,
                        )) {
                            is ApiResult.Success -> {
                                // When the server reply leaves amountCents null, the requested
                                // cents are shown instead; for example, a request of 1250 with no
                                // server amount is formatted from 1250L.
                                val amt = AmountFormat.formatCents(result.data.amountCents ?: cents.toLong())
                                message.value = "Transferred DR $amt to another Diget wallet."
                                // The card is told it finished before the refresh runs, so its own
                                // reset does not wait on reloading the wallet.
                                done(true)
                                refresh(
                                    scope,
                                    commerceRepository,
                                    isRefreshing,
                                    wallet,
                                    transactionsRefreshKey,
                                    message,
                                )
                            }

                            is ApiResult.Failure -> {
                                // Failed transfers skip the refresh, which leaves the wallet and
                                // transaction list as they were.
                                message.value = result.error.toUserMessage()
                                done(false)
                            }
                        }
                    }
                    // The callback must return Unit, while scope.launch returns a Job, so the Job
                    // is discarded here.
                    Unit
                }
            },
        )
    }
}
