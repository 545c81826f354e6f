/*
 * Verifies the OTP entered for a package status action, then applies that action, writing the
 * results into Compose states owned by the caller. The package action runs only after confirmation
 * succeeds, and the busy flag is cleared on every exit path.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState

import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsPackageDto

// Confirms the OTP challenge first; the package action is applied only when that succeeds.
internal suspend fun confirmPackageActionOtp(
    repository: LogisticsRepository,
    challengeId: String,
    pkg: LogisticsPackageDto,
    action: String,
    busy: MutableState<Boolean>,
    actionOtp: MutableState<String>,
    pkgState: MutableState<LogisticsPackageDto?>,
    message: MutableState<String?>,
    pendingAction: MutableState<String?>,
    actionChallengeId: MutableState<String?>,
    error: MutableState<String?>,
) {
    busy.value = true
    // The purpose string matches the one used when the challenge was requested. A failure stops
    // here, before the package is touched.
    when (val otpResult = repository.confirmOpsOtp(challengeId, actionOtp.value, "package_status_action")) {
        is ApiResult.Success -> Unit
        is ApiResult.Failure -> {
            error.value = otpResult.error.toUserMessage()
            busy.value = false
            return
        }
    }
    when (val r = repository.packageAction(pkg.id, action)) {
        is ApiResult.Success -> {
            pkgState.value = r.data
            message.value = "Applied $action"
            // Clearing the pending action, the entered code and the challenge id resets the flow,
            // so a new OTP must be requested for the next action.
            pendingAction.value = null
            actionOtp.value = ""
            actionChallengeId.value = null
        }
        is ApiResult.Failure -> error.value = r.error.toUserMessage()
    }
    busy.value = false
}
