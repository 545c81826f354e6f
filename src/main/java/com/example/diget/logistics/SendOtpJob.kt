/*
 * Asks the repository to send a one-time code for the package and reports the outcome through
 * caller-owned Compose state, with busy set for the length of the request.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState

import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsPackageDto

internal class SendOtpJob(
    private val repository: LogisticsRepository,
    private val pkg: LogisticsPackageDto,
    private val busy: MutableState<Boolean>,
    private val message: MutableState<String?>,
    private val otpCode: MutableState<String>,
    private val error: MutableState<String?>,
) {
    suspend operator fun invoke() {
        busy.value = true
        when (val r = repository.sendOtp(pkg.id)) {
            is ApiResult.Success -> {
                // The server's detail text wins, and "OTP sent" is shown only when it is null.
                message.value = r.data.detail ?: "OTP sent"
                // When the response carries otpDebug, it is written into otpCode so the code field
                // is filled in; otherwise the field keeps its value.
                r.data.otpDebug?.let { otpCode.value = it }
            }
            is ApiResult.Failure -> error.value = r.error.toUserMessage()
        }
        busy.value = false
    }
}
