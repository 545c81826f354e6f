/*
 * Starts a wallet top-up through the repository and opens any checkout URL it returns. It then
 * polls either the payment transaction or the top-up record and reports the status in message.
 * After a successful poll it calls refresh with the shared wallet, refreshing flag and
 * transactions key so the screen reloads. Any failed call puts the error's user message in message
 * instead, and isToppingUp brackets the whole sequence.
 */
package com.example.diget.client.ui.wallet

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.example.diget.client.data.CommerceRepository
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.WalletSummaryDto

import kotlinx.coroutines.CoroutineScope

private suspend fun topUp(
    repository: CommerceRepository,
    amountCents: Int,
    isToppingUp: MutableState<Boolean>,
    message: MutableState<String?>,
    context: Context,
    scope: CoroutineScope,
    isRefreshing: MutableState<Boolean>,
    wallet: MutableState<WalletSummaryDto?>,
    transactionsRefreshKey: MutableIntState,
) {
    isToppingUp.value = true
    // Clears an earlier message so a stale error does not sit beside a new result.
    message.value = null
    try {
        when (val result = repository.purchaseDigetRands(amountCents)) {
            is ApiResult.Success -> {
                // With a null checkoutUrl no activity starts, and polling still runs.
                result.data.checkoutUrl?.let { url ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                val paymentTransactionId = result.data.paymentTransactionId
                // Poll the payment transaction when one was returned, otherwise the top-up itself
                if (!paymentTransactionId.isNullOrBlank()) {
                    when (val payment = repository.pollPaymentTransaction(paymentTransactionId)) {
                        is ApiResult.Success -> {
                            message.value = "Wallet top-up ${payment.data.status}."
                            // Runs only after a successful poll, so a failed poll leaves the shown
                            // wallet as it was.
                            refresh(scope, repository, isRefreshing, wallet, transactionsRefreshKey, message)
                        }
                        is ApiResult.Failure -> message.value = payment.error.toUserMessage()
                    }
                } else {
                    when (val polled = repository.pollWalletTopup(result.data.id)) {
                        is ApiResult.Success -> {
                            message.value = "Wallet top-up ${polled.data.status}."
                            refresh(scope, repository, isRefreshing, wallet, transactionsRefreshKey, message)
                        }
                        is ApiResult.Failure -> message.value = polled.error.toUserMessage()
                    }
                }
            }
            is ApiResult.Failure -> message.value = result.error.toUserMessage()
        }
    } finally {
        // Sits in finally, so the flag also resets when a call throws or the coroutine is
        // cancelled mid-poll.
        isToppingUp.value = false
    }
}
