/*
 * Saves the device's lti to the server with the device credentials and writes either a
 * confirmation to status or a user message to deviceError. The float is truncated toward zero
 * before sending, so 12.9 goes out as 12.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult

internal suspend fun saveDeviceLti(
    repository: LogisticsRepository,
    deviceId: String,
    deviceSecret: String,
    lti: MutableFloatState,
    status: MutableState<String?>,
    deviceError: MutableState<String?>,
) {
    when (
        val res =
            repository.deviceSaveLti(
                deviceId = deviceId,
                password = deviceSecret,
                lti = lti.floatValue.toInt(),
            )
    ) {
        is ApiResult.Success -> status.value = "LTI saved"
        is ApiResult.Failure -> deviceError.value = res.error.toUserMessage()
    }
}
