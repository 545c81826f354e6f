/*
 * Switches between a password form and an OTP code form depending on whether uiState holds a
 * challenge id. Username, password and code live in local saveable state. The view model's state
 * only picks the form, disables the submit buttons while loading and supplies the error and
 * message shown through AuthForm.
 */
package com.example.diget.auth.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.example.diget.auth.AuthUiState

/**
 * Username/password login; while an OTP challenge is pending the same screen asks for the code.
 */
@Composable
fun LoginScreen(
    uiState: AuthUiState,
    onLogin: (String, String) -> Unit,
    onVerifyOtp: (String) -> Unit,
    onCancelOtp: () -> Unit,
    onRegisterClick: () -> Unit,
    onForgotPasswordClick: () -> Unit,
    onDeviceLoginClick: () -> Unit,
    googleSignInEnabled: Boolean,
    onGoogleSignInClick: () -> Unit,
) {
    var username by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var code by rememberSaveable { mutableStateOf("") }
    // A non-null challenge id takes over the whole screen. The early return skips the password
    // form, but its saved username and password remain for when the challenge is cleared.
    if (uiState.otpChallengeId != null) {
        AuthForm("Verify sign-in", uiState) {
            uiState.pendingUsername?.let { Text("Signing in as $it") }
            uiState.otpDevHint?.let { Text("Debug code: $it") }
            AuthField("OTP code", code, { code = it }, keyboardType = KeyboardType.Number)
            Button(onClick = { onVerifyOtp(code) }, enabled = !uiState.isLoading, modifier = Modifier.fillMaxWidth()) {
                Text("Verify")
            }
            // Clearing code before onCancelOtp means a later challenge starts with an empty field
            // instead of the previous attempt.
            TextButton(onClick = { code = ""; onCancelOtp() }) { Text("Cancel") }
        }
        return
    }
    AuthForm("Sign in to your account", uiState) {
        AuthField("Username", username, { username = it })
        AuthField("Password", password, { password = it }, password = true)
        Button(onClick = { onLogin(username, password) }, enabled = !uiState.isLoading, modifier = Modifier.fillMaxWidth()) {
            Text("Sign in")
        }
        // When disabled, the Google button is left out entirely. When shown, it follows the same
        // loading rule as Sign in.
        if (googleSignInEnabled) {
            OutlinedButton(onClick = onGoogleSignInClick, enabled = !uiState.isLoading, modifier = Modifier.fillMaxWidth()) {
                Text("Continue with Google")
            }
        }
        TextButton(onClick = onForgotPasswordClick) { Text("Forgot password?") }
        TextButton(onClick = onRegisterClick) { Text("Create an account") }
        TextButton(onClick = onDeviceLoginClick) { Text("Logistics device login") }
    }
}
