/*
 * Holds the billing screen's banking, KYC, input, progress, message and error state.
 */
package com.example.diget.manager.ui.billing

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.ManagerBankingProfileDto
import com.example.diget.shared.network.dto.ManagerKycStateDto

/**
 * isLoading defaults to true, so a new state reads as loading; payoutAmountCents is a String and
 * so holds unparsed text.
 */
data class ManagerBillingUiState(
    val isLoading: Boolean = true,
    val isSubmitting: Boolean = false,
    val banking: ManagerBankingProfileDto = ManagerBankingProfileDto(),
    val kyc: ManagerKycStateDto = ManagerKycStateDto(),
    val payoutAmountCents: String = "",
    val promotionPurchaseId: String = "",
    val message: String? = null,
    val error: AppError? = null,
)
