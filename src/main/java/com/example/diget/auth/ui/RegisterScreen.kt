/*
 * Gathers username, email and password in saveable local state and passes all three to onRegister
 * when tapped. The button is disabled while the state is loading, and errors and messages come
 * from the shared state through AuthForm.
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

/** Client self-registration; success signs the new account in. */
@Composable
fun RegisterScreen(
    state: AuthUiState,
    onRegister: (username: String, email: String, password: String) -> Unit,
    onBack: () -> Unit,
) {
    var username by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    AuthForm("Create account", state) {
        AuthField("Username", username, { username = it })
        AuthField("Email", email, { email = it }, keyboardType = KeyboardType.Email)
        AuthField("Password", password, { password = it }, password = true)
        // No field is checked here, so empty values are passed on as they are.
        Button(onClick = { onRegister(username, email, password) }, enabled = !state.isLoading, modifier = Modifier.fillMaxWidth()) {
            Text("Register")
        }
        TextButton(onClick = onBack) { Text("Back to sign in") }
    }
}
