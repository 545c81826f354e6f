/*
 * Holds one page of wallet transactions.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Absent keys default to count 0, page 1, page size 20 and an empty result list.
 */
@JsonClass(generateAdapter = true)
data class WalletTransactionPageDto(
    val count: Int = 0,
    val page: Int = 1,
    @Json(name = "page_size") val pageSize: Int = 20,
    val results: List<WalletTransactionDto> = emptyList(),
)
