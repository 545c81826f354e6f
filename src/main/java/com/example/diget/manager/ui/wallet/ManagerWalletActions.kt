package com.example.diget.manager.ui.wallet

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.location.DeviceLocation
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.WalletSummaryDto
import com.example.diget.shared.ui.AmountFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Loads the wallet summary into [wallet]; a failure keeps the old one. */
private suspend fun reloadWallet(managerRepository: ManagerRepository, wallet: MutableState<WalletSummaryDto?>) {
    (managerRepository.getWallet() as? ApiResult.Success)?.let { wallet.value = it.data }
}

/**
 * Starts a top-up: the checkout page opens in the browser while the top-up is polled, then the
 * wallet reloads. A purchase already running blocks a second one.
 */
internal fun purchaseDigetRands(
    amountCents: Int,
    scope: CoroutineScope,
    isBuying: MutableState<Boolean>,
    managerRepository: ManagerRepository,
    message: MutableState<String?>,
    context: Context,
    wallet: MutableState<WalletSummaryDto?>,
) {
    if (isBuying.value) return
    scope.launch {
        isBuying.value = true
        message.value = null
        try {
            when (val result = managerRepository.purchaseDigetRands(amountCents)) {
                is ApiResult.Success -> {
                    result.data.checkoutUrl?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                    when (val polled = managerRepository.pollWalletTopup(result.data.id)) {
                        is ApiResult.Success -> {
                            message.value = "Wallet top-up ${polled.data.status}."
                            reloadWallet(managerRepository, wallet)
                        }
                        is ApiResult.Failure -> message.value = polled.error.toUserMessage()
                    }
                }
                is ApiResult.Failure -> message.value = result.error.toUserMessage()
            }
        } finally {
            isBuying.value = false
        }
    }
}

/** Sends [amount] cents to the client wallet [destinationToken], with the device location when known. */
internal fun transferDigetRands(
    scope: CoroutineScope,
    isTransferring: MutableState<Boolean>,
    context: Context,
    managerRepository: ManagerRepository,
    message: MutableState<String?>,
    destinationToken: MutableState<String>,
    transferAmount: MutableState<String>,
    wallet: MutableState<WalletSummaryDto?>,
    amount: Int,
) {
    if (isTransferring.value) return
    scope.launch {
        isTransferring.value = true
        message.value = null
        try {
            val location = DeviceLocation.currentOrNull(context)
            when (
                val result = managerRepository.transferToWallet(
                    destinationToken.value, amount, location?.latitude, location?.longitude,
                )
            ) {
                is ApiResult.Success -> {
                    message.value = "Transferred DR ${AmountFormat.formatCents(amount)}."
                    transferAmount.value = ""
                    reloadWallet(managerRepository, wallet)
                }
                is ApiResult.Failure -> message.value = result.error.toUserMessage()
            }
        } finally {
            isTransferring.value = false
        }
    }
}
