package com.example.diget.auth

/** Result of a password login: a stored session, or an OTP challenge to answer first. */
sealed interface LoginOutcome {
    data class Session(val role: String) : LoginOutcome
    data class OtpRequired(
        val challengeId: String,
        val otpDebug: String?,
        val detail: String?,
    ) : LoginOutcome
}
