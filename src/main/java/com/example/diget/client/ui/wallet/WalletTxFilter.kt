/*
 * Pairs a display label with a nullable API type string, visible only inside this file.
 */
package com.example.diget.client.ui.wallet

private data class WalletTxFilter(
    val label: String,
    val apiType: String?,
)
