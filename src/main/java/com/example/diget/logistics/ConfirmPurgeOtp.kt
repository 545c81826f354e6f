/*
 * Permanently deletes a vehicle in two server calls. First it confirms the one-time code against
 * the challenge from requestPurgeOtp under the purge_vehicle action, and only then purges. busy
 * stays true across both calls and is cleared before each return.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsVehicleDto

internal suspend fun confirmPurgeOtp(
    repository: LogisticsRepository,
    vehicle: LogisticsVehicleDto,
    busy: MutableState<Boolean>,
    challengeIdState: MutableState<String>,
    messageState: MutableState<String?>,
    errorState: MutableState<String?>,
    otpCodeState: MutableState<String>,
    onBack: () -> Unit
) {
    busy.value = true
    val challengeId = challengeIdState.value
    // A blank challenge id means no code was requested yet, so nothing is sent to the server.
    if (challengeId.isBlank()) {
        errorState.value = "Request OTP first"
        busy.value = false
        return
    }
    val otpCode = otpCodeState.value
    when (val otpResult =
        repository.confirmOpsOtp(challengeId, otpCode, "purge_vehicle")) {
        is ApiResult.Failure -> {
            errorState.value = otpResult.error.toUserMessage()
            busy.value = false
            return
        }

        is ApiResult.Success -> Unit
    }
    // Reached only after the code is accepted. On success, onBack leaves the screen.
    when (val purge = repository.purgeVehicle(vehicle.id)) {
        is ApiResult.Success -> {
            messageState.value = "Vehicle permanently deleted"
            onBack()
        }

        is ApiResult.Failure -> errorState.value = purge.error.toUserMessage()
    }
    busy.value = false
}
