/*
 * Verifies the entered one-time code for a package and, once the code is accepted, reloads the
 * package so the caller's state holds the server's latest copy. Busy stays set across both
 * requests.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState

import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsPackageDto

internal class VerifyOtpJob(
    private val repository: LogisticsRepository,
    private val pkg: LogisticsPackageDto,
    private val busy: MutableState<Boolean>,
    private val otpCode: MutableState<String>,
    private val message: MutableState<String?>,
    private val pkgState: MutableState<LogisticsPackageDto?>,
    private val error: MutableState<String?>,
) {
    suspend operator fun invoke() {
        busy.value = true
        // The code is read once here, so edits made while the request runs are not sent.
        val code = otpCode.value
        when (val r = repository.verifyOtp(pkg.id, code)) {
            is ApiResult.Success -> message.value = r.data.detail ?: "OTP verified"
            is ApiResult.Failure -> {
                error.value = r.error.toUserMessage()
                busy.value = false
                // A rejected code returns early and clears busy first, so no reload is tried and
                // the package on screen stays unchanged.
                return
            }
        }
        // Refresh the package; a failed reload is ignored
        when (val r = repository.packageDetail(pkg.id)) {
            is ApiResult.Success -> pkgState.value = r.data
            is ApiResult.Failure -> Unit
        }
        busy.value = false
    }
}
