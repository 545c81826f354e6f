/*
 * Request body for saving manager banking details, carrying the editable fields of the profile.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is required with no default, and neither the lock flag nor the lock time is sent.
 */
@JsonClass(generateAdapter = true)
data class ManagerBankingUpdateDto(
    @Json(name = "account_holder") val accountHolder: String,
    @Json(name = "bank_name") val bankName: String,
    @Json(name = "account_number") val accountNumber: String,
    @Json(name = "branch_code") val branchCode: String,
    @Json(name = "payout_mode") val payoutMode: String,
)
