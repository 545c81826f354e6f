/*
 * Composable text label for the receipt download action.
 */
package com.example.diget.client.ui.wallet

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun ReceiptLabel() {
    Text("Download receipt")
}
