/*
 * Supplies the scan button's text from scanMode: "Close scanner" while scanning is on. The class
 * implements the composable RowScope function type, so an instance can be passed directly as
 * button content.
 */
package com.example.diget.client.ui.wallet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun ScanButtonLabel(
    scanMode: MutableState<Boolean>,
    scope: RowScope,
) {
    Text(if (scanMode.value) "Close scanner" else "Scan QR code")
}

/**
 * Holds the state itself, so one instance keeps reading scanMode and reports "Scan POS QR" when
 * scanning is off.
 */
internal class ScanButtonLabel(
    private val scanMode: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(
        scope: RowScope,
    ) {
        Text(if (scanMode.value) "Close scanner" else "Scan POS QR")
    }
}
