/*
 * Lets the user submit a reset token and a new password to onReset, with the button disabled while
 * authState is loading.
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
import com.example.diget.auth.AuthUiState

/** Sets a new password with the token from the reset link (editable when the link had none). */
@Composable
fun ResetPasswordScreen(
    token: String,
    authState: AuthUiState,
    onReset: (token: String, password: String) -> Unit,
    onBackToLogin: () -> Unit,
) {
    // Keying rememberSaveable on token resets the field, discarding edits, whenever a different
    // token arrives. With the same token, edits survive recomposition and configuration changes.
    var resetToken by rememberSaveable(token) { mutableStateOf(token) }
    var password by rememberSaveable { mutableStateOf("") }
    AuthForm("Reset password", authState) {
        AuthField("Reset token", resetToken, { resetToken = it })
        AuthField("New password", password, { password = it }, password = true)
        // The edited resetToken is sent, not the token parameter, so a hand-entered token is used
        // when the link supplied none.
        Button(onClick = { onReset(resetToken, password) }, enabled = !authState.isLoading, modifier = Modifier.fillMaxWidth()) {
            Text("Set new password")
        }
        TextButton(onClick = onBackToLogin) { Text("Back to sign in") }
    }
}
