/*
 * Keeps one AuthUiState in a StateFlow and turns sign-in, registration and password-reset requests
 * into updates of it. Each action first checks its inputs; if any is blank, it sets an error and
 * starts no work. Otherwise it launches in viewModelScope, sets isLoading, clears error and
 * message, awaits the repository, and then writes either the data or result.error. Password login
 * can become a two-step flow: login stores otpChallengeId and pendingUsername, and verifyLoginOtp
 * later reads that stored id. Success shows up as loginSuccessRole, which stays set until
 * consumeLoginSuccess resets it to null.
 */
package com.example.diget.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.ApiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Coordinates password, Google and 2FA (OTP by e-mail) sign-in.
 */
class AuthViewModel(
    private val authRepository: AuthRepository,
) : ViewModel() {

    /**
     * Only this class writes the mutable flow; callers see the read-only view below, and every
     * change goes through update with copy.
     */
    private val _uiState = MutableStateFlow(AuthUiState())
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    /**
     * Clears only the texts, leaving isLoading, any pending OTP challenge and loginSuccessRole as
     * they are.
     */
    fun clearMessages() {
        _uiState.update { it.copy(error = null, message = null) }
    }

    fun consumeLoginSuccess() {
        _uiState.update { it.copy(loginSuccessRole = null) }
    }

    /**
     * With otpChallengeId gone, verifyLoginOtp refuses to run until login creates a new challenge.
     */
    fun cancelOtpChallenge() {
        _uiState.update {
            it.copy(
                otpChallengeId = null,
                otpDevHint = null,
                pendingUsername = null,
                error = null,
                message = null,
            )
        }
    }

    fun login(username: String, password: String) {
        // isBlank treats whitespace-only input as empty. The error is set without touching
        // isLoading, and any earlier message stays visible.
        if (username.isBlank() || password.isBlank()) {
            _uiState.update {
                it.copy(error = AppError.Unknown(IllegalArgumentException("Enter username and password.")))
            }
            return
        }
        viewModelScope.launch {
            // Clearing error and message before the request stops a stale result from an earlier
            // attempt showing beside the new one.
            _uiState.update { it.copy(isLoading = true, error = null, message = null) }
            when (val result = authRepository.login(username, password)) {
                is ApiResult.Success -> {
                    // The server either opens a session at once or asks for an OTP, and each case
                    // writes different fields.
                    when (val outcome = result.data) {
                        is LoginOutcome.Session -> {
                            // Leftover OTP fields from an earlier challenge are cleared, so a
                            // finished login leaves no challenge that verifyLoginOtp could reuse.
                            _uiState.update {
                                it.copy(
                                    isLoading = false,
                                    loginSuccessRole = outcome.role,
                                    otpChallengeId = null,
                                    otpDevHint = null,
                                    pendingUsername = null,
                                )
                            }
                        }
                        is LoginOutcome.OtpRequired -> {
                            // The trimmed username is kept for display during the OTP step. For
                            // example, "  ana " is stored as "ana". If detail is null, the default
                            // prompt is used.
                            _uiState.update {
                                it.copy(
                                    isLoading = false,
                                    otpChallengeId = outcome.challengeId,
                                    otpDevHint = outcome.otpDebug,
                                    pendingUsername = username.trim(),
                                    message = outcome.detail ?: "Enter the OTP sent to your email.",
                                )
                            }
                        }
                    }
                }
                is ApiResult.Failure ->
                    _uiState.update { it.copy(isLoading = false, error = result.error) }
            }
        }
    }

    fun verifyLoginOtp(code: String) {
        // The id is read from the current state when the call is made. It is null after
        // cancelOtpChallenge or after any login that reached a session.
        val challengeId = _uiState.value.otpChallengeId
        if (challengeId.isNullOrBlank()) {
            _uiState.update {
                it.copy(error = AppError.Unknown(IllegalStateException("Request a login OTP first.")))
            }
            return
        }
        if (code.isBlank()) {
            _uiState.update {
                it.copy(error = AppError.Unknown(IllegalArgumentException("Enter the OTP code.")))
            }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null, message = null) }
            // The code is passed as typed, without trimming; only the blank check above is
            // applied.
            when (val result = authRepository.verifyLoginOtp(challengeId, code)) {
                is ApiResult.Success ->
                    _uiState.update {
                        // A verified code clears the challenge, so a second submit fails locally
                        // with "Request a login OTP first."
                        it.copy(
                            isLoading = false,
                            loginSuccessRole = result.data,
                            otpChallengeId = null,
                            otpDevHint = null,
                            pendingUsername = null,
                        )
                    }
                is ApiResult.Failure ->
                    _uiState.update { it.copy(isLoading = false, error = result.error) }
            }
        }
    }

    fun googleSignIn(idToken: String) {
        // A blank token is reported as a failed Google sign-in, not as missing input.
        if (idToken.isBlank()) {
            _uiState.update {
                it.copy(error = AppError.Unknown(IllegalArgumentException("Google sign-in failed.")))
            }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null, message = null) }
            // Unlike password login, success here leaves any OTP fields as they were and only sets
            // loginSuccessRole.
            when (val result = authRepository.loginWithGoogle(idToken)) {
                is ApiResult.Success ->
                    _uiState.update { it.copy(isLoading = false, loginSuccessRole = result.data) }
                is ApiResult.Failure ->
                    _uiState.update { it.copy(isLoading = false, error = result.error) }
            }
        }
    }

    /**
     * Sets only the error; no request is made and isLoading is not changed.
     */
    fun reportGoogleSignInUnavailable() {
        _uiState.update {
            it.copy(
                error = AppError.Unknown(
                    IllegalStateException("Google sign-in is unavailable. Try email login."),
                ),
            )
        }
    }

    fun register(username: String, email: String, password: String) {
        if (username.isBlank() || email.isBlank() || password.isBlank()) {
            _uiState.update {
                it.copy(error = AppError.Unknown(IllegalArgumentException("Fill username, email, and password.")))
            }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null, message = null) }
            // Registration returns a role on success and sets loginSuccessRole, just as a direct
            // login does.
            when (val result = authRepository.register(username, email, password)) {
                is ApiResult.Success ->
                    _uiState.update { it.copy(isLoading = false, loginSuccessRole = result.data) }
                is ApiResult.Failure ->
                    _uiState.update { it.copy(isLoading = false, error = result.error) }
            }
        }
    }

    fun forgotPassword(email: String) {
        if (email.isBlank()) {
            _uiState.update {
                it.copy(error = AppError.Unknown(IllegalArgumentException("Enter your email.")))
            }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null, message = null) }
            // The returned data is a text stored in message; no role is set, so the user stays
            // signed out.
            when (val result = authRepository.forgotPassword(email)) {
                is ApiResult.Success ->
                    _uiState.update { it.copy(isLoading = false, message = result.data) }
                is ApiResult.Failure ->
                    _uiState.update { it.copy(isLoading = false, error = result.error) }
            }
        }
    }

    fun resetPassword(token: String, password: String) {
        if (token.isBlank() || password.isBlank()) {
            _uiState.update {
                it.copy(
                    error = AppError.Unknown(IllegalArgumentException("Enter reset token and new password.")),
                )
            }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null, message = null) }
            // As with forgotPassword, success gives a text for message and sets no
            // loginSuccessRole.
            when (val result = authRepository.resetPassword(token, password)) {
                is ApiResult.Success ->
                    _uiState.update { it.copy(isLoading = false, message = result.data) }
                is ApiResult.Failure ->
                    _uiState.update { it.copy(isLoading = false, error = result.error) }
            }
        }
    }
}
