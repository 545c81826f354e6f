/*
 * Lays out the shared scaffold and text field used by the auth screens. AuthForm stacks the logo,
 * the title, the state's error and message, and then the caller's content, all in one scrolling,
 * padded column. AuthField draws one single-line, full-width outlined field. The caller owns its
 * text through value and onValueChange.
 */
package com.example.diget.auth.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.example.diget.auth.AuthUiState
import com.example.diget.shared.branding.BrandLogo
import com.example.diget.shared.error.toUserMessage

/** Column shared by the auth screens: logo, title, the state's error and message, then content. */
@Composable
internal fun AuthForm(title: String, state: AuthUiState, content: @Composable ColumnScope.() -> Unit) {
    // verticalScroll comes before padding, so the 24dp padding lies inside the scrolling area and
    // moves with the content.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        BrandLogo()
        Text(title, style = MaterialTheme.typography.headlineSmall)
        // Error and message are drawn independently. When both are set the error comes first, and
        // when neither is set the content follows the title directly.
        state.error?.let { Text(it.toUserMessage(), color = MaterialTheme.colorScheme.error) }
        state.message?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
        content()
    }
}

/**
 * The field is stateless: it shows value and reports edits through onValueChange, so typing has no
 * effect unless the caller stores the new text.
 */
@Composable
internal fun AuthField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    password: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = if (password) KeyboardType.Password else keyboardType),
        modifier = Modifier.fillMaxWidth(),
    )
}
