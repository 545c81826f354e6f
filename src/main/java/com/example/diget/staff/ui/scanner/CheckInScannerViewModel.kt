/*
 * Runs a staff check-in scanner. A scanned code goes one of two ways. A ticket code is sent to the
 * server together with the device's location. A client ID QR code instead fetches that client's
 * open tickets, so staff can pick one. Every outcome is written into a single immutable state
 * object that the UI observes through a StateFlow. confirmCheckIn then checks in either the ticket
 * from the last scan result or one picked from the owner list, and removes that ticket from the
 * list. clearMessage and resetScan let the screen dismiss messages or start over.
 */
package com.example.diget.staff.ui.scanner

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.client.ui.profile.ClientIdQr
import com.example.diget.shared.error.AppError
import com.example.diget.shared.location.DeviceLocation
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.CheckInScanResponseDto
import com.example.diget.staff.data.StaffRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * appContext is used here only to read the device location, which both the scan path and the
 * confirm path require.
 */
class CheckInScannerViewModel(
    private val staffRepository: StaffRepository,
    private val appContext: Context
) : ViewModel() {
    /**
     * Only this class writes the mutable flow. Every change goes through update with a transformed
     * copy, and the UI reads the read-only uiState.
     */
    private val _uiState = MutableStateFlow(CheckInScannerUiState())
    val uiState: StateFlow<CheckInScannerUiState> = _uiState.asStateFlow()

    /**
     * Handles one decoded barcode. Blank input is dropped. Input is also ignored while a scan
     * request is running, since isScanning is set at the start of both lookup paths. A code equal
     * to lastBarcode is ignored while its result or ticket list is still present, so a camera
     * reading the same code frame after frame does not resubmit it.
     */
    fun onBarcodeScanned(barcode: String) {
        val normalizedBarcode = barcode.trim()
        if (normalizedBarcode.isEmpty()) return
        val currentState = _uiState.value
        if (currentState.isScanning) return
        // Example: after "ABC" returns a scan result, scanning "ABC" again returns here. A
        // different code, or "ABC" once both scanResult and ownerTickets are empty, goes through.
        if (normalizedBarcode == currentState.lastBarcode &&
            (currentState.scanResult != null || currentState.ownerTickets.isNotEmpty())
        ) return

        val rawLower = normalizedBarcode.lowercase()
        val trimmed = rawLower.trimEnd('/')
        val isClientUri = trimmed.startsWith("diget://client/")
        // A client ID QR lists the client's open tickets instead of checking in directly.
        if (isClientUri) {
            val clientId = ClientIdQr.parseScannedValue(normalizedBarcode)
            lookupTicketsForClient(clientId, normalizedBarcode)
            return
        }

        // Clears the ticket list, client id and old messages before the request, and records
        // lastBarcode so the duplicate guard above applies to this code.
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isScanning = true,
                    actionError = null,
                    infoMessage = null,
                    ownerTickets = emptyList(),
                    scannedClientId = null,
                    lastBarcode = normalizedBarcode,
                    shouldShowResultSheet = false
                )
            }
            try {
                // Without a location no server call is made. The sheet opens with an explanation
                // and the previous scanResult is cleared.
                val location = DeviceLocation.currentOrNull(appContext)
                    ?: run {
                        _uiState.update {
                            it.copy(
                                isScanning = false,
                                infoMessage = "Location is required for check-in. Enable GPS and grant permission.",
                                scanResult = null,
                                shouldShowResultSheet = true
                            )
                        }
                        return@launch
                    }
                when (
                    val result = staffRepository.scanBarcode(
                        barcode = normalizedBarcode,
                        latitude = location.latitude,
                        longitude = location.longitude
                    )
                ) {
                    is ApiResult.Success -> {
                        // A server result of "valid" keeps the sheet hidden. Any other result
                        // string opens it. In both cases scanResult is kept, so confirmCheckIn can
                        // use its ticket.
                        _uiState.update {
                            it.copy(
                                isScanning = false,
                                scanResult = result.data,
                                shouldShowResultSheet = result.data.result != "valid"
                            )
                        }
                    }

                    is ApiResult.Failure -> {
                        _uiState.update {
                            it.copy(
                                isScanning = false,
                                actionError = result.error,
                                scanResult = null,
                                shouldShowResultSheet = true
                            )
                        }
                    }
                }
            } catch (error: Throwable) {
                // Any exception in the try block, including one from the location lookup, is
                // wrapped in AppError.Unknown so the UI shows it the same way as a failed request.
                _uiState.update {
                    it.copy(
                        isScanning = false,
                        actionError = AppError.Unknown(error),
                        scanResult = null,
                        shouldShowResultSheet = true
                    )
                }
            }
        }
    }

    /**
     * A blank clientId means the QR could not be parsed. Only a message is set. lastBarcode is not
     * recorded, so rescanning the same code shows the message again.
     */
    private fun lookupTicketsForClient(clientId: String, scannedCode: String) {
        if (clientId.isBlank()) {
            _uiState.update {
                it.copy(
                    infoMessage = "Invalid Client ID QR. Scan a ticket QR or entry code instead."
                )
            }
            return
        }
        // Unlike the ticket path, listing a client's tickets does not ask for the device location.
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isScanning = true,
                    scannedClientId = clientId,
                    lastBarcode = scannedCode,
                    actionError = null,
                    infoMessage = null,
                    scanResult = null,
                    ownerTickets = emptyList(),
                    shouldShowResultSheet = false
                )
            }
            try {
                // The server is asked only for tickets not yet checked in.
                when (
                    val lookup = staffRepository.lookupTickets(
                        ownerUserId = clientId,
                        checkInStatus = "not_checked_in"
                    )
                ) {
                    is ApiResult.Success -> {
                        // Voided tickets are also removed locally before display.
                        val tickets = lookup.data.results.filter { it.status != "void" }
                        // When tickets remain, the list itself is the result and the sheet stays
                        // hidden. Example: 3 tickets returned, 1 void, leaves 2 listed with no
                        // sheet. If 0 remain, the sheet opens with the no-tickets message.
                        _uiState.update {
                            it.copy(
                                isScanning = false,
                                ownerTickets = tickets,
                                infoMessage = if (tickets.isEmpty()) {
                                    "No open tickets for this client. Scan a ticket QR to check in."
                                } else {
                                    "Select a ticket to check in (not the client)."
                                },
                                shouldShowResultSheet = tickets.isEmpty()
                            )
                        }
                    }
                    is ApiResult.Failure -> {
                        // On failure the client id and list are cleared, so the screen leaves the
                        // ticket-picker view and shows the error sheet.
                        _uiState.update {
                            it.copy(
                                isScanning = false,
                                actionError = lookup.error,
                                shouldShowResultSheet = true,
                                ownerTickets = emptyList(),
                                scannedClientId = null
                            )
                        }
                    }
                }
            } catch (error: Throwable) {
                _uiState.update {
                    it.copy(
                        isScanning = false,
                        actionError = AppError.Unknown(error),
                        shouldShowResultSheet = true,
                        ownerTickets = emptyList(),
                        scannedClientId = null
                    )
                }
            }
        }
    }

    /**
     * A ticketId comes from a row in the owner list. Null means the ticket from the last scan
     * result. If neither exists, the call returns without changing state.
     */
    fun confirmCheckIn(ticketId: String? = null) {
        val targetTicketId = ticketId ?: _uiState.value.scanResult?.ticket?.id ?: return
        viewModelScope.launch {
            // confirmingTicketId records which ticket's confirmation is running until the request
            // ends.
            _uiState.update { it.copy(isConfirming = true, infoMessage = null, confirmingTicketId = targetTicketId) }
            try {
                // A missing location only sets a message here and does not open the sheet.
                val location = DeviceLocation.currentOrNull(appContext)
                    ?: run {
                        _uiState.update {
                            it.copy(
                                isConfirming = false,
                                confirmingTicketId = null,
                                infoMessage = "Location is required to confirm check-in."
                            )
                        }
                        return@launch
                    }
                when (
                    val result = staffRepository.confirmCheckIn(
                        ticketId = targetTicketId,
                        latitude = location.latitude,
                        longitude = location.longitude
                    )
                ) {
                    is ApiResult.Success -> {
                        // The list change is computed inside update from the state at that moment.
                        // Example: list [A, B], confirming A leaves [B], the sheet stays hidden
                        // and scanResult is null. Confirming B then empties the list and opens the
                        // sheet. A ticket confirmed from a scan result is not in the list, so the
                        // sheet opens.
                        _uiState.update { state ->
                            val removedFromOwnerList = state.ownerTickets.any { it.id == targetTicketId }
                            val nextTickets = state.ownerTickets.filter { it.id != targetTicketId }
                            state.copy(
                                isConfirming = false,
                                confirmingTicketId = null,
                                infoMessage = if (result.data.alreadyCheckedIn) {
                                    "Ticket already checked in"
                                } else {
                                    "Ticket checked in"
                                },
                                ownerTickets = nextTickets,
                                shouldShowResultSheet = !removedFromOwnerList ||
                                    nextTickets.isEmpty(),
                                scanResult = if (!removedFromOwnerList) {
                                    // For a ticket that came from a scan result, the result is
                                    // replaced with a "duplicate" result carrying the returned
                                    // ticket. The sheet then shows it as no longer open.
                                    CheckInScanResponseDto(
                                        result = "duplicate",
                                        ticket = result.data.ticket
                                    )
                                } else {
                                    null
                                }
                            )
                        }
                    }

                    is ApiResult.Failure -> {
                        // A failed confirm keeps the current sheet and list and only shows the
                        // mapped error text.
                        _uiState.update {
                            it.copy(
                                isConfirming = false,
                                confirmingTicketId = null,
                                infoMessage = result.error.toMessage()
                            )
                        }
                    }
                }
            } catch (error: Throwable) {
                // The exception's own text is shown when it is non-blank; otherwise a generic
                // retry message is shown.
                _uiState.update {
                    it.copy(
                        isConfirming = false,
                        confirmingTicketId = null,
                        infoMessage = error.message?.takeIf { message -> message.isNotBlank() }
                            ?: "Check-in failed. Try again.",
                        shouldShowResultSheet = true
                    )
                }
            }
        }
    }

    /**
     * Removes only the message text and leaves the scan, the list and errors untouched.
     */
    fun clearMessage() {
        _uiState.update { it.copy(infoMessage = null) }
    }

    /**
     * Replaces the whole state with a fresh default, with the sheet flag set to true.
     */
    fun resetScan() {
        _uiState.update { CheckInScannerUiState(shouldShowResultSheet = true) }
    }
}

/**
 * Turns an error into user-facing text. Server errors prefer the server's message and fall back to
 * showing the status code. Unknown errors use the cause's message when it has one.
 */
internal fun AppError.toMessage(): String =
    when (this) {
        is AppError.Server -> message ?: "Request failed ($code)"
        is AppError.Network -> "Network error. Check your connection."
        is AppError.Unauthorized -> "Please sign in again."
        is AppError.Unknown -> cause?.message ?: "Something went wrong."
    }
