/*
 * Drives the statements screen through one state flow that each method updates by copying the
 * current snapshot. Construction starts an event fetch. Picked dates are kept as UTC yyyy-MM-dd
 * strings with display text. Download sends the chosen filters to the repository and stores the
 * returned file or error until consumeFile clears it.
 */
package com.example.diget.manager.ui.statements

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.network.ApiResult
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ManagerStatementsViewModel(private val repository: ManagerRepository) : ViewModel() {
    private val _uiState = MutableStateFlow(ManagerStatementsUiState())
    val uiState: StateFlow<ManagerStatementsUiState> = _uiState.asStateFlow()

    init {
        loadEvents()
    }

    fun loadEvents() {
        viewModelScope.launch {
            // Clears an earlier error so a retry does not show it while loading.
            _uiState.update { it.copy(isLoadingEvents = true, error = null) }
            // Only the first page is requested, so events beyond it are never listed here.
            when (val result = repository.listEvents(page = 1)) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(isLoadingEvents = false, events = result.data.results)
                }
                is ApiResult.Failure -> _uiState.update {
                    it.copy(isLoadingEvents = false, events = emptyList(), error = result.error)
                }
            }
        }
    }

    fun toggleEventSelection(eventId: String) {
        _uiState.update {
            val newSet = if (eventId in it.selectedEventIds) it.selectedEventIds - eventId
            else it.selectedEventIds + eventId
            it.copy(selectedEventIds = newSet)
        }
    }

    fun updateFromDate(millis: Long) {
        val iso = isoDateFromMillis(millis)
        _uiState.update { it.copy(fromDate = iso, fromDateDisplay = formatDateDisplay(iso)) }
    }

    fun updateToDate(millis: Long) {
        val iso = isoDateFromMillis(millis)
        _uiState.update { it.copy(toDate = iso, toDateDisplay = formatDateDisplay(iso)) }
    }

    fun download(format: String) {
        // The state is read before the coroutine starts, so the request uses the filters as they
        // were when download was called.
        val state = _uiState.value
        viewModelScope.launch {
            _uiState.update { it.copy(isDownloading = true, file = null, error = null) }
            // Empty selections and blank dates become null instead of being sent as empty values.
            val eventIds = state.selectedEventIds.toList().takeIf { it.isNotEmpty() }
            val fromDate = state.fromDate.takeIf { it.isNotBlank() }
            val toDate = state.toDate.takeIf { it.isNotBlank() }
            when (val result = repository.downloadStatement(
                format = format,
                eventIds = eventIds,
                fromDate = fromDate,
                toDate = toDate,
            )) {
                is ApiResult.Success -> _uiState.update {
                    it.copy(isDownloading = false, file = result.data)
                }
                is ApiResult.Failure -> _uiState.update {
                    it.copy(isDownloading = false, error = result.error)
                }
            }
        }
    }

    fun consumeFile() {
        // Resetting file once the screen has handled it stops later emissions from delivering it
        // again.
        _uiState.update { it.copy(file = null) }
    }

    private fun isoDateFromMillis(millis: Long): String {
        // Both the calendar and the formatter use UTC, so the result is the UTC day of millis;
        // 86400000 gives 1970-01-02.
        val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        cal.timeInMillis = millis
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(cal.time)
    }

    private fun formatDateDisplay(isoDate: String): String {
        return try {
            val inFmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            // Parsing and formatting share the default time zone, so the day holds; with a US
            // locale 1970-01-02 shows as 2 Jan 1970.
            val date = inFmt.parse(isoDate) ?: return isoDate
            SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(date)
        } catch (_: Exception) {
            // Any parse failure, such as on an empty string, returns the input unchanged.
            isoDate
        }
    }
}
