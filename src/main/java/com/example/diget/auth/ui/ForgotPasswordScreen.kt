/*
 * Collects an email in rememberSaveable state, which survives recomposition and configuration
 * changes, and hands it to onForgotPassword. The send button is disabled while the state reports
 * loading.
 */
package com.example.diget.auth.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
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

/** Requests a reset link; the server's detail shows as the state's message. */
@Composable
fun ForgotPasswordScreen(
    state: AuthUiState,
    onForgotPassword: (String) -> Unit,
    onBack: () -> Unit,
) {
    var email by rememberSaveable { mutableStateOf("") }
    AuthForm("Forgot password", state) {
        AuthField("Email", email, { email = it }, keyboardType = KeyboardType.Email)
        // The email is passed exactly as typed, blank included; nothing is checked here.
        Button(onClick = { onForgotPassword(email) }, enabled = !state.isLoading, modifier = Modifier.fillMaxWidth()) {
            Text("Send reset link")
        }
        TextButton(onClick = onBack) { Text("Back to sign in") }
    }
}
