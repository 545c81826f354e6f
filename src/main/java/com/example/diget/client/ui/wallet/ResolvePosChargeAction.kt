/*
 * Resolves a POS charge from the entered token and reports progress through shared state. It sets
 * the busy flag, clears any earlier message, then stores either the resolved charge or the error
 * text. The finally block clears the busy flag even when the call throws or the coroutine is
 * cancelled.
 */
package com.example.diget.client.ui.wallet

import androidx.compose.runtime.MutableState
import com.example.diget.client.data.CommerceRepository
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.PosChargeDto

internal class ResolvePosChargeAction(
    private val repository: CommerceRepository,
    private val isResolving: MutableState<Boolean>,
    private val message: MutableState<String?>,
    private val posToken: MutableState<String>,
    private val charge: MutableState<PosChargeDto?>,
) {
    suspend fun run() {
        isResolving.value = true
        // Clearing first keeps an old error from showing beside a new result.
        message.value = null
        try {
            // Surrounding whitespace is trimmed from the token, and on failure the previous charge
            // is left unchanged.
            when (val result = repository.resolvePosCharge(posToken.value.trim())) {
                is ApiResult.Success -> {
                    charge.value = result.data
                }

                is ApiResult.Failure -> {
                    message.value = result.error.toUserMessage()
                }
            }
        } finally {
            isResolving.value = false
        }
    }
}
