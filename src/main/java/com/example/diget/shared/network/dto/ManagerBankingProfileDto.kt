/*
 * Decoded manager banking details; every text field defaults to an empty string, so absent values
 * never decode as null.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Payout mode falls back to manual and the lock flag to false, leaving lockedAt as the only
 * nullable field.
 */
@JsonClass(generateAdapter = true)
data class ManagerBankingProfileDto(
    @Json(name = "account_holder") val accountHolder: String = "",
    @Json(name = "bank_name") val bankName: String = "",
    @Json(name = "account_number") val accountNumber: String = "",
    @Json(name = "branch_code") val branchCode: String = "",
    @Json(name = "payout_mode") val payoutMode: String = "manual",
    @Json(name = "is_locked") val isLocked: Boolean = false,
    @Json(name = "locked_at") val lockedAt: String? = null,
)
