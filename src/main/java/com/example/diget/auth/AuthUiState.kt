package com.example.diget.auth

import com.example.diget.shared.error.AppError

/**
 * loginSuccessRole is a one-shot value, cleared by consumeLoginSuccess after navigation. The otp
 * fields are set while a login OTP challenge is pending.
 */
data class AuthUiState(
    val isLoading: Boolean = false,
    val error: AppError? = null,
    val message: String? = null,
    val loginSuccessRole: String? = null,
    val otpChallengeId: String? = null,
    val otpDevHint: String? = null,
    val pendingUsername: String? = null,
)
