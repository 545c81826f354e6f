/*
 * Wallet summary decoded by Moshi, nesting WalletDto and transaction records.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * global_wallet is required; ticket wallets and transactions default to empty lists when absent.
 */
@JsonClass(generateAdapter = true)
data class WalletSummaryDto(
    @Json(name = "global_wallet") val globalWallet: WalletDto,
    @Json(name = "ticket_wallets") val ticketWallets: List<WalletDto> = emptyList(),
    val transactions: List<WalletTransactionDto> = emptyList(),
)
