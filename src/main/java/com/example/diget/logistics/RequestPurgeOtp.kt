/*
 * Asks the server for a one-time code to purge one vehicle, sending its id as vehicle_id with the
 * purge_vehicle action. The returned challenge id is stored for confirmPurgeOtp.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsOpsOtpResponseDto
import com.example.diget.shared.network.dto.LogisticsVehicleDto

internal suspend fun requestPurgeOtp(
    repository: LogisticsRepository,
    vehicle: LogisticsVehicleDto,
    busy: MutableState<Boolean>,
    challengeIdState: MutableState<String>,
    messageState: MutableState<String?>,
    errorState: MutableState<String?>
) {
    busy.value = true
    when (val result =
        repository.requestOpsOtp("purge_vehicle", mapOf("vehicle_id" to vehicle.id))) {
        is ApiResult.Success -> {
            val data: LogisticsOpsOtpResponseDto = result.data
            // A missing challenge id becomes an empty string, which confirmPurgeOtp treats as
            // blank and refuses.
            challengeIdState.value = data.challengeId.orEmpty()
            // The message shows otpDebug if present, else the server's detail, else "OTP sent".
            messageState.value = data.otpDebug?.let { "OTP DEBUG: $it" } ?: (data.detail ?: "OTP sent")
        }
        is ApiResult.Failure -> errorState.value = result.error.toUserMessage()
    }
    busy.value = false
}
