/*
 * Collects a logistics device's id and password in local state and passes them to onLogin when the
 * sign-in button is tapped.
 */
package com.example.diget.logistics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

/**
 * Login form of a logistics device: the device id and password go to onLogin as typed (id trimmed).
 */
@Composable
fun DeviceLoginScreen(onLogin: (deviceId: String, password: String) -> Unit) {
    // Stored as typed, and trimmed only when sent, so the field keeps showing exactly what the
    // user entered.
    var deviceId by remember { mutableStateOf("") }
    // Passed on without trimming, so leading or trailing spaces reach onLogin unchanged.
    var password by remember { mutableStateOf("") }
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterVertically)
    ) {
        Text("Device login", style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(
            value = deviceId,
            onValueChange = { deviceId = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Device ID") },
            singleLine = true
        )
        // PasswordVisualTransformation masks the characters on screen only; the state still holds
        // the plain text.
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Device password") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation()
        )
        // No validation happens and the button is always enabled, so a tap with empty fields still
        // calls onLogin with empty strings.
        Button(onClick = { onLogin(deviceId.trim(), password) }, modifier = Modifier.fillMaxWidth()) {
            Text("Sign in device")
        }
    }
}
