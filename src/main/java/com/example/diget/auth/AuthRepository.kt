/*
 * Wraps the authentication endpoints of ApiService in safeApiCall and maps each ApiResult to what
 * callers need. Calls that return a token pair go through persistSession, which writes both tokens
 * to TokenStore and yields the role claim of the access token. A password login may instead return
 * an OTP challenge, which is then passed to verifyLoginOtp to get the tokens. isLoggedIn and
 * currentRole read only the tokens held in TokenStore, and logout empties it.
 */
package com.example.diget.auth

import com.example.diget.shared.auth.TokenStore
import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.ApiService
import com.example.diget.shared.network.safeApiCall
import com.example.diget.shared.network.dto.ForgotPasswordRequestDto
import com.example.diget.shared.network.dto.GoogleAuthRequestDto
import com.example.diget.shared.network.dto.LoginRequestDto
import com.example.diget.shared.network.dto.LoginVerifyOtpRequestDto
import com.example.diget.shared.network.dto.LogoutRequestDto
import com.example.diget.shared.network.dto.RegisterRequestDto
import com.example.diget.shared.network.dto.ResetPasswordRequestDto
import com.example.diget.shared.network.dto.TokenPairDto
import com.example.diget.shared.util.JwtUtils

class AuthRepository(
    private val apiService: ApiService,
    private val tokenStore: TokenStore
) {
    /**
     * Only checks that an access token is stored; the token is not decoded or checked for expiry
     * here.
     */
    fun isLoggedIn(): Boolean = tokenStore.accessToken != null

    fun currentRole(): String? {
        // No stored access token gives null without calling JwtUtils.
        val access = tokenStore.accessToken ?: return null
        return JwtUtils.getRole(access)
    }

    suspend fun logout() {
        val refresh = tokenStore.refreshToken
        // The server is asked to log out only when a non-blank refresh token exists, and the
        // result of safeApiCall is ignored, so a failed request still reaches the clear below.
        if (!refresh.isNullOrBlank()) {
            safeApiCall {
                apiService.logout(LogoutRequestDto(refresh = refresh))
            }
        }
        // Clearing comes after the request because the refresh token read above is sent in it.
        tokenStore.clear()
    }

    suspend fun register(
        username: String,
        email: String,
        password: String
    ): ApiResult<String> {
        // Username and email are trimmed but the password is sent exactly as typed; on success the
        // caller gets the role, not the tokens.
        return when (
            val result = safeApiCall {
                apiService.register(
                    RegisterRequestDto(
                        username = username.trim(),
                        email = email.trim(),
                        password = password
                    )
                )
            }
        ) {
            is ApiResult.Success -> persistSession(result.data)
            is ApiResult.Failure -> result
        }
    }

    suspend fun login(username: String, password: String): ApiResult<LoginOutcome> {
        // The OTP check comes first. With otpRequired true and a non-blank challengeId the outcome
        // is OtpRequired and nothing is stored. With otpRequired true but a blank challengeId, a
        // response that also has both tokens falls through to the session branch.
        return when (
            val result = safeApiCall {
                apiService.login(
                    LoginRequestDto(
                        username = username.trim(),
                        password = password
                    )
                )
            }
        ) {
            is ApiResult.Success -> if (
                result.data.otpRequired == true &&
                !result.data.challengeId.isNullOrBlank()
            ) {
                ApiResult.Success(
                    LoginOutcome.OtpRequired(
                        challengeId = result.data.challengeId,
                        otpDebug = result.data.otpDebug,
                        detail = result.data.detail
                    )
                )
            } else if (
                !result.data.access.isNullOrBlank() &&
                !result.data.refresh.isNullOrBlank()
            ) {
                // Both tokens must be non-blank to start a session; a Failure from persistSession,
                // such as a missing role claim, is returned as is.
                when (
                    val session = persistSession(
                        TokenPairDto(
                            access = result.data.access,
                            refresh = result.data.refresh
                        )
                    )
                ) {
                    is ApiResult.Success -> ApiResult.Success(LoginOutcome.Session(session.data))
                    is ApiResult.Failure -> session
                }
            } else {
                // Neither a usable challenge nor a full token pair: the server's detail text is
                // used as the error message, or a fixed message when detail is null.
                ApiResult.Failure(
                    AppError.Unknown(
                        IllegalStateException(
                            result.data.detail ?: "Unexpected login response."
                        )
                    )
                )
            }

            is ApiResult.Failure -> result
        }
    }

    /**
     * Both the challenge id and the code are trimmed before sending.
     */
    suspend fun verifyLoginOtp(challengeId: String, code: String): ApiResult<String> {
        return when (
            val result = safeApiCall {
                apiService.verifyLoginOtp(
                    LoginVerifyOtpRequestDto(
                        challengeId = challengeId.trim(),
                        code = code.trim()
                    )
                )
            }
        ) {
            is ApiResult.Success -> persistSession(result.data)
            is ApiResult.Failure -> result
        }
    }

    suspend fun loginWithGoogle(idToken: String): ApiResult<String> {
        return when (
            val result = safeApiCall {
                // The Google id token is sent without trimming.
                apiService.googleAuth(GoogleAuthRequestDto(idToken = idToken))
            }
        ) {
            is ApiResult.Success -> persistSession(result.data)
            is ApiResult.Failure -> result
        }
    }

    suspend fun forgotPassword(email: String): ApiResult<String> {
        return when (
            val result = safeApiCall {
                apiService.forgotPassword(ForgotPasswordRequestDto(email = email.trim()))
            }
        ) {
            is ApiResult.Success -> ApiResult.Success(result.data.detail)
            is ApiResult.Failure -> result
        }
    }

    suspend fun resetPassword(token: String, password: String): ApiResult<String> {
        return when (
            val result = safeApiCall {
                // The reset token is trimmed, while the new password is sent unchanged.
                apiService.resetPassword(
                    ResetPasswordRequestDto(
                        token = token.trim(),
                        password = password
                    )
                )
            }
        ) {
            is ApiResult.Success -> ApiResult.Success(result.data.detail)
            is ApiResult.Failure -> result
        }
    }

    // Stores the tokens and reports the role claim of the access token.
    private fun persistSession(tokens: TokenPairDto): ApiResult<String> {
        // Tokens are saved before the role check, so a Failure from here still leaves them in
        // TokenStore.
        tokenStore.saveTokens(access = tokens.access, refresh = tokens.refresh)
        val role = JwtUtils.getRole(tokens.access)
            ?: return ApiResult.Failure(
                AppError.Unknown(IllegalStateException("Missing role claim."))
            )
        return ApiResult.Success(role)
    }
}
