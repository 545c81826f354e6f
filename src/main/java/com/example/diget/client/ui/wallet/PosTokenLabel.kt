/*
 * Composable text label naming the POS charge token field.
 */
package com.example.diget.client.ui.wallet

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun PosTokenLabel() {
    Text("POS charge token")
}
