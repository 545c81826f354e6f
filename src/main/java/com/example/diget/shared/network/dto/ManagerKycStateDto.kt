/*
 * Holds a manager's KYC snapshot: three status flags, the requirement list and the uploaded
 * documents, each document repeating its requirement.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Absent keys give false flags and empty lists.
 */
@JsonClass(generateAdapter = true)
data class ManagerKycStateDto(
    @Json(name = "banking_locked") val bankingLocked: Boolean = false,
    @Json(name = "required_complete") val requiredComplete: Boolean = false,
    @Json(name = "payout_enabled") val payoutEnabled: Boolean = false,
    val requirements: List<ManagerKycRequirementDto> = emptyList(),
    val documents: List<ManagerKycDocumentDto> = emptyList(),
)
