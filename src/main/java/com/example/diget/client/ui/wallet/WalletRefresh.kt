package com.example.diget.client.ui.wallet

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.example.diget.client.data.CommerceRepository
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.WalletSummaryDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reloads the wallet summary in [scope]; on success bumps the transactions key so the list
 * reloads too, on failure reports the error through [messageState].
 */
internal fun refresh(
    scope: CoroutineScope,
    commerceRepository: CommerceRepository,
    isRefreshingState: MutableState<Boolean>,
    walletState: MutableState<WalletSummaryDto?>,
    transactionsRefreshKeyState: MutableIntState,
    messageState: MutableState<String?>,
) {
    scope.launch {
        isRefreshingState.value = true
        try {
            when (val result = commerceRepository.getWallet()) {
                is ApiResult.Success -> {
                    walletState.value = result.data
                    transactionsRefreshKeyState.intValue += 1
                }
                is ApiResult.Failure -> messageState.value = result.error.toUserMessage()
            }
        } finally {
            isRefreshingState.value = false
        }
    }
}

private val UUID_TOKEN = Regex("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$")

/** True when the (trimmed) POS token has the UUID form a charge token takes. */
internal fun isValidUuidToken(token: String): Boolean = UUID_TOKEN.matches(token.trim())
