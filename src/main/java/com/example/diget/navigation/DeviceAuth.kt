package com.example.diget.navigation

import androidx.compose.runtime.MutableState

import com.example.diget.logistics.LogisticsRepository
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsDeviceAuthResponseDto

// Asks for device authentication with the device ID and password.
// On success the credentials and profile are kept; on failure an error message is left.
internal suspend fun submitDeviceAuth(
    id: String,
    password: String,
    error: MutableState<String?>,
    deviceId: MutableState<String?>,
    devicePassword: MutableState<String?>,
    profile: MutableState<LogisticsDeviceAuthResponseDto?>,
    logisticsRepository: LogisticsRepository,
) {
    // Clear the old error first so a retry never shows a stale message, even after success.
    error.value = null
    when (val result = logisticsRepository.deviceAuth(id, password)) {
        is ApiResult.Success -> {
            // Only success stores credentials and profile, so a failure keeps the earlier values
            // untouched.
            deviceId.value = id
            devicePassword.value = password
            profile.value = result.data
        }
        is ApiResult.Failure -> error.value = result.error.toUserMessage()
    }
}
