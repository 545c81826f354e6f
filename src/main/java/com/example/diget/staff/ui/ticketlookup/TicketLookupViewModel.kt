/*
 * Drives ticket lookup by manual ID or scanned QR code, publishing every change as a new
 * TicketLookupUiState through a read-only StateFlow. Both entry points trim and check their input,
 * then call lookup, which marks the state as searching, asks StaffRepository, and writes results
 * or an error back. scanningEnabled is set false while a lookup runs and stays false after a
 * non-empty result until clearResults resets it.
 */
package com.example.diget.staff.ui.ticketlookup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.ApiResult
import com.example.diget.staff.data.StaffRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TicketLookupViewModel(
    private val staffRepository: StaffRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(TicketLookupUiState())
    val uiState: StateFlow<TicketLookupUiState> = _uiState.asStateFlow()

    fun updateTicketId(value: String) {
        _uiState.update { it.copy(ticketId = value) }
    }

    fun searchByTicketId() {
        // A blank or whitespace-only ID sends no request; it only sets a prompt message.
        val ticketId = _uiState.value.ticketId.trim()
        if (ticketId.isEmpty()) {
            _uiState.update { it.copy(message = "Enter a ticket ID or scan a QR code.") }
            return
        }
        lookup(barcode = null, ticketId = ticketId)
    }

    fun onQrCodeScanned(code: String) {
        val normalized = code.trim()
        if (normalized.isEmpty()) return
        // A scan arriving while a lookup is running is dropped, not queued.
        if (_uiState.value.isSearching) return
        // The same code is ignored only while its results are shown; after an empty result or a
        // failure, results is empty, so rescanning that code runs a new lookup.
        if (normalized == _uiState.value.lastScannedCode && _uiState.value.results.isNotEmpty()) return
        lookup(barcode = normalized, ticketId = null, scannedCode = normalized)
    }

    fun search() {
        // Alias for manual ticket ID entry.
        searchByTicketId()
    }

    /**
     * Resets everything except ticketId, so typed text survives a clear.
     */
    fun clearResults() {
        _uiState.update {
            it.copy(
                isSearching = false,
                results = emptyList(),
                message = null,
                error = null,
                lastScannedCode = null,
                scanningEnabled = true
            )
        }
    }

    fun recoverFromError() {
        clearResults()
    }

    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }

    /**
     * Callers pass exactly one of barcode or ticketId; scannedCode is given only for scans, so a
     * manual search keeps the previous lastScannedCode.
     */
    private fun lookup(barcode: String?, ticketId: String?, scannedCode: String? = null) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isSearching = true,
                    message = null,
                    error = null,
                    lastScannedCode = scannedCode ?: it.lastScannedCode,
                    scanningEnabled = false
                )
            }
            try {
                when (val result = staffRepository.lookupTickets(barcode = barcode, ticketId = ticketId)) {
                    is ApiResult.Success -> _uiState.update {
                        // An empty result sets "No tickets found." and leaves scanning enabled; a
                        // non-empty result clears the message and keeps scanning off.
                        it.copy(
                            isSearching = false,
                            results = result.data.results,
                            message = if (result.data.results.isEmpty()) "No tickets found." else null,
                            scanningEnabled = result.data.results.isEmpty()
                        )
                    }
                    is ApiResult.Failure -> _uiState.update {
                        // The message stays null because it was cleared when the search started.
                        it.copy(
                            isSearching = false,
                            error = result.error,
                            results = emptyList(),
                            scanningEnabled = true
                        )
                    }
                }
            } catch (throwable: Throwable) {
                // A thrown exception is wrapped as AppError.Unknown, giving the UI the same state
                // shape as an ApiResult.Failure.
                _uiState.update {
                    it.copy(
                        isSearching = false,
                        error = AppError.Unknown(throwable),
                        results = emptyList(),
                        scanningEnabled = true
                    )
                }
            }
        }
    }
}
