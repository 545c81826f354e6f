/*
 * Asks the server for an OTP challenge for a package status action and keeps its challenge id for
 * the later confirmation step.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState

import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsPackageDto

internal suspend fun requestPackageActionOtp(
    repository: LogisticsRepository,
    pkg: LogisticsPackageDto,
    action: String,
    busy: MutableState<Boolean>,
    actionChallengeId: MutableState<String?>,
    message: MutableState<String?>,
    error: MutableState<String?>,
) {
    busy.value = true
    // The package id and action are sent as context for the challenge.
    when (
        val r =
            repository.requestOpsOtp(
                "package_status_action",
                mapOf("package_id" to pkg.id, "action" to action),
            )
    ) {
        is ApiResult.Success -> {
            val challenge = r.data
            actionChallengeId.value = challenge.challengeId
            // Shows the debug code when present, otherwise the server detail, otherwise a fixed
            // fallback.
            message.value = challenge.otpDebug?.let { "OTP DEBUG: $it" } ?: (challenge.detail ?: "OTP sent")
        }
        is ApiResult.Failure -> error.value = r.error.toUserMessage()
    }
    busy.value = false
}
