/*
 * Holds the manager billing screen's state as one immutable snapshot behind a read-only StateFlow:
 * banking profile, KYC state, the payout amount input, the promotion purchase id, and busy,
 * message and error flags. Construction triggers load(), which stores banking and KYC only when
 * both fetches succeed. If either fails, it records the first failure instead. Each submitting
 * action sets isSubmitting, calls the repository and clears the flag on either outcome. Saving
 * banking and uploading a document then call load() again. The payout text lives in one field and
 * is read either as plain cents digits or as a rand amount, depending on which update/request pair
 * the UI calls.
 */
package com.example.diget.manager.ui.billing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.ManagerBankingProfileDto
import com.example.diget.shared.network.dto.ManagerBankingUpdateDto
import com.example.diget.shared.network.dto.ManagerKycStateDto
import com.example.diget.shared.ui.AmountFormat
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ManagerBillingViewModel(
    private val repository: ManagerRepository,
) : ViewModel() {
    /**
     * Every change goes through update with copy, so each coroutine's change is applied to the
     * latest snapshot rather than to a stale one.
     */
    private val _uiState = MutableStateFlow(ManagerBillingUiState())
    val uiState: StateFlow<ManagerBillingUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Clearing error first keeps a previous failure from showing during the reload;
            // banking and kyc keep their last values until replaced.
            _uiState.update { it.copy(isLoading = true, error = null) }
            // Banking profile is fetched first, KYC state only after it completes.
            val banking = async { repository.getBankingProfile() }.await()
            val kyc = async { repository.getKycState() }.await()
            // Banking is checked before KYC, so when both fail the banking error is the one shown.
            // The casts below rely on every non-Failure result being a Success.
            if (banking is ApiResult.Failure) {
                _uiState.update { it.copy(isLoading = false, error = banking.error) }
                return@launch
            }
            if (kyc is ApiResult.Failure) {
                _uiState.update { it.copy(isLoading = false, error = kyc.error) }
                return@launch
            }
            _uiState.update {
                it.copy(
                    isLoading = false,
                    banking = (banking as ApiResult.Success<ManagerBankingProfileDto>).data,
                    kyc = (kyc as ApiResult.Success<ManagerKycStateDto>).data,
                )
            }
        }
    }

    /**
     * This only edits local state; nothing reaches the server until saveBanking reads these
     * values.
     */
    fun updateBanking(update: (ManagerBankingProfileDto) -> ManagerBankingProfileDto) {
        _uiState.update { it.copy(banking = update(it.banking)) }
    }

    fun saveBanking() {
        // The profile is captured before launching, so edits made while the request runs are not
        // part of this save.
        val banking = _uiState.value.banking
        viewModelScope.launch {
            _uiState.update { it.copy(isSubmitting = true, message = null) }
            when (
                val res = repository.updateBankingProfile(
                    ManagerBankingUpdateDto(
                        accountHolder = banking.accountHolder,
                        bankName = banking.bankName,
                        accountNumber = banking.accountNumber,
                        branchCode = banking.branchCode,
                        payoutMode = banking.payoutMode,
                    ),
                )
            ) {
                is ApiResult.Success -> {
                    // The server's returned profile replaces the local edits, then load()
                    // refreshes banking and KYC together.
                    _uiState.update { it.copy(isSubmitting = false, banking = res.data, message = "Banking details saved and locked.") }
                    load()
                }
                is ApiResult.Failure -> _uiState.update { it.copy(isSubmitting = false, error = res.error) }
            }
        }
    }

    fun uploadDocument(documentTypeId: Int, fileName: String, mimeType: String, bytes: ByteArray) {
        viewModelScope.launch {
            _uiState.update { it.copy(isSubmitting = true, message = null) }
            when (val res = repository.uploadKycDocument(documentTypeId, fileName, mimeType, bytes)) {
                is ApiResult.Success -> {
                    _uiState.update { it.copy(isSubmitting = false, message = "KYC document uploaded.") }
                    load()
                }
                is ApiResult.Failure -> _uiState.update { it.copy(isSubmitting = false, error = res.error) }
            }
        }
    }

    fun updatePayoutAmount(value: String) {
        // Non-digits are dropped, so "R12.50" becomes "1250", which requestPayout reads as 1250
        // cents.
        _uiState.update { it.copy(payoutAmountCents = value.filter { ch -> ch.isDigit() }) }
    }

    fun updatePayoutAmountRands(value: String) {
        // The text is stored unfiltered in the same field; requestPayoutFromRands later converts
        // it with AmountFormat.randInputToCents.
        _uiState.update { it.copy(payoutAmountCents = value) }
    }

    fun requestPayout() {
        // Empty text, or digits beyond Int range, make toIntOrNull return null, and the method
        // returns without a request.
        val cents = _uiState.value.payoutAmountCents.toIntOrNull() ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(isSubmitting = true, message = null) }
            when (val res = repository.requestPayout(cents)) {
                is ApiResult.Success -> _uiState.update {
                    // The input is cleared only on success, so a failed amount stays in place for
                    // a retry.
                    it.copy(isSubmitting = false, payoutAmountCents = "", message = "Payout requested.")
                }
                is ApiResult.Failure -> _uiState.update { it.copy(isSubmitting = false, error = res.error) }
            }
        }
    }

    fun requestPayoutFromRands() {
        // When AmountFormat cannot turn the text into cents it returns null, and no request is
        // made.
        val cents = AmountFormat.randInputToCents(_uiState.value.payoutAmountCents) ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(isSubmitting = true, message = null) }
            when (val res = repository.requestPayout(cents)) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(isSubmitting = false, payoutAmountCents = "", message = "Payout requested.")
                }
                is ApiResult.Failure -> _uiState.update { it.copy(isSubmitting = false, error = res.error) }
            }
        }
    }

    fun updatePromotionPurchaseId(value: String) {
        // Trimming makes whitespace-only input blank, so payPromotionWithWallet ignores it.
        _uiState.update { it.copy(promotionPurchaseId = value.trim()) }
    }

    fun payPromotionWithWallet() {
        val id = _uiState.value.promotionPurchaseId
        if (id.isBlank()) return
        viewModelScope.launch {
            _uiState.update { it.copy(isSubmitting = true, message = null) }
            when (val res = repository.payPromotionWithWallet(id)) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(
                        isSubmitting = false,
                        promotionPurchaseId = "",
                        message = "Promotion package paid with Diget Rands.",
                    )
                }
                is ApiResult.Failure -> _uiState.update { it.copy(isSubmitting = false, error = res.error) }
            }
        }
    }

    /**
     * Only the success message is cleared; any error stays until the next load resets it.
     */
    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }
}
