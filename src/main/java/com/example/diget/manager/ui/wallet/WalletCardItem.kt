/*
 * Wraps the manager wallet controls in a full-width Material card, built to sit in a lazy list.
 * The class holds references to the caller's MutableState holders, the camera launcher, the
 * repository and the coroutine scope, and hands each one unchanged to ManagerWalletCardContent.
 * Because of this, any state written by the content lands in the caller's state. Calling an
 * instance from composition draws the card.
 */
package com.example.diget.manager.ui.wallet

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.network.dto.WalletSummaryDto
import kotlinx.coroutines.CoroutineScope

/**
 * The MutableState parameters belong to the caller, and this class only forwards them, so the card
 * and any other reader of those states see the same values.
 */
internal class WalletCardItem(
    private val modifier: Modifier,
    private val cameraLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val hasDestination: Boolean,
    private val transferPreview: String,
    private val transferCents: Int?,
    private val scope: CoroutineScope,
    private val context: Context,
    private val managerRepository: ManagerRepository,
    private val destinationTokenState: MutableState<String>,
    private val isTransferringState: MutableState<Boolean>,
    private val cameraGrantedState: MutableState<Boolean>,
    private val scanModeState: MutableState<Boolean>,
    private val messageState: MutableState<String?>,
    private val transferAmountState: MutableState<String>,
    private val walletState: MutableState<WalletSummaryDto?>
) {
    /**
     * This is a composable operator, so an instance is called like a function inside a lazy list
     * item block.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The same modifier also reaches ManagerWalletCardContent, so any padding or size it carries
        // applies to both the card and its content.
        Card(modifier = modifier.fillMaxWidth()) {
            // A fresh ManagerWalletCardContent is built on every recomposition and invoked with
            // the Card's column scope as this.
            ManagerWalletCardContent(
                modifier = modifier,
                cameraLauncher = cameraLauncher,
                hasDestination = hasDestination,
                transferPreview = transferPreview,
                transferCents = transferCents,
                scope = scope,
                context = context,
                managerRepository = managerRepository,
                destinationToken = destinationTokenState,
                isTransferring = isTransferringState,
                cameraGranted = cameraGrantedState,
                scanMode = scanModeState,
                message = messageState,
                transferAmount = transferAmountState,
                wallet = walletState
            )(this)
        }
    }
}
