package com.example.diget.navigation

import androidx.compose.runtime.MutableState

import com.example.diget.logistics.LogisticsRepository
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsDeviceAuthResponseDto

// 기기 ID와 비밀번호로 설비 인증을 요청한다.
// 성공 시 자격증명과 프로필을 보존하고, 실패 시 오류 메시지를 남긴다.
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
