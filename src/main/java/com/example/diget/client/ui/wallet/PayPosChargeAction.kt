/*
 * Pays one POS charge and pushes the result into shared wallet screen state. It raises the busy
 * flag, stores the returned charge and a status message, and on success triggers refresh(...) for
 * the wallet summary and transactions list. The finally block ties the busy flag's lifetime to the
 * whole call, refresh included.
 */
package com.example.diget.client.ui.wallet

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.example.diget.client.data.CommerceRepository
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.PosChargeDto
import com.example.diget.shared.network.dto.WalletSummaryDto
import kotlinx.coroutines.CoroutineScope

internal class PayPosChargeAction(
    private val commerceRepository: CommerceRepository,
    private val currentCharge: PosChargeDto,
    private val isPayingState: MutableState<Boolean>,
    private val messageState: MutableState<String?>,
    private val chargeState: MutableState<PosChargeDto?>,
    private val scope: CoroutineScope,
    private val isRefreshingState: MutableState<Boolean>,
    private val walletState: MutableState<WalletSummaryDto?>,
    private val transactionsRefreshKeyState: MutableIntState
) {
    suspend fun invoke() {
        // The busy flag is set and the old message cleared before the network call, so stale text
        // never sits next to the in-progress label.
        isPayingState.value = true
        messageState.value = null
        // Because of finally, isPayingState is reset even when payPosCharge or refresh throws or
        // the coroutine is cancelled, so readers of that state cannot stay stuck on "Paying…".
        try {
            when (val result = commerceRepository.payPosCharge(currentCharge.token)) {
                is ApiResult.Success -> {
                    // The server's charge replaces the local one, so the shown status reflects the
                    // response rather than currentCharge.
                    chargeState.value = result.data
                    // For example, status "paid" gives "Payment confirmed.", while "failed" gives
                    // "POS charge is failed.".
                    messageState.value = when (result.data.status) {
                        "paid" -> "Payment confirmed."
                        else -> "POS charge is ${result.data.status}."
                    }
                    // refresh the wallet summary and the transactions list
                    refresh(
                        scope = scope,
                        commerceRepository = commerceRepository,
                        isRefreshingState = isRefreshingState,
                        walletState = walletState,
                        transactionsRefreshKeyState = transactionsRefreshKeyState,
                        messageState = messageState,
                    )
                }
                is ApiResult.Failure -> {
                    messageState.value = result.error.toUserMessage()
                }
            }
        } finally {
            isPayingState.value = false
        }
    }
}
