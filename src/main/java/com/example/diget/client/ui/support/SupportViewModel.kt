/*
 * Keeps the support screen's state in one StateFlow. Creating the view model starts a FAQ load.
 * Callers edit the contact form through updateContactForm, and submitContact checks the form,
 * sends it and then resets it. Every change goes through update on _uiState, so the UI always
 * reads a single SupportUiState. The message field holds validation, success or failure text until
 * clearMessage sets it to null.
 */
package com.example.diget.client.ui.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.client.data.SupportRepository
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.SupportContactRequestDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SupportViewModel(
    private val supportRepository: SupportRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(SupportUiState())
    val uiState: StateFlow<SupportUiState> = _uiState.asStateFlow()

    init {
        loadFaq()
    }

    fun updateContactForm(update: (SupportContactFormState) -> SupportContactFormState) {
        // The lambda gets the current form, so a caller changes one field with copy, e.g. {
        // it.copy(email = value) }.
        _uiState.update { state -> state.copy(contactForm = update(state.contactForm)) }
    }

    fun loadFaq() {
        viewModelScope.launch {
            // Clears any earlier error, so a reload after a failure does not keep showing the old
            // one.
            _uiState.update { it.copy(isLoading = true, error = null) }
            when (val result = supportRepository.getFaq()) {
                is ApiResult.Success -> _uiState.update {
                    // Items are shown in ascending sortOrder; for example, orders 3, 1, 2 show as
                    // 1, 2, 3.
                    it.copy(isLoading = false, faqItems = result.data.sortedBy { item -> item.sortOrder })
                }
                is ApiResult.Failure -> _uiState.update {
                    it.copy(isLoading = false, error = result.error)
                }
            }
        }
    }

    fun submitContact() {
        // The form is read before the coroutine starts, so the request uses the fields as they
        // were at the time of the call.
        val form = _uiState.value.contactForm
        // Blank means empty or whitespace only; such input never reaches the repository.
        if (
            form.name.isBlank() ||
            form.email.isBlank() ||
            form.subject.isBlank() ||
            form.message.isBlank()
        ) {
            _uiState.update { it.copy(message = "Fill in all contact fields.") }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isSubmitting = true, message = null) }
            val request = SupportContactRequestDto(
                name = form.name.trim(),
                email = form.email.trim(),
                subject = form.subject.trim(),
                message = form.message.trim(),
            )
            when (val result = supportRepository.submitContact(request)) {
                is ApiResult.Success -> _uiState.update {
                    // On success the form goes back to empty defaults; on failure the form is left
                    // as it was, so the user can retry.
                    it.copy(
                        isSubmitting = false,
                        message = "Thanks — we received your message.",
                        contactForm = SupportContactFormState(),
                    )
                }
                is ApiResult.Failure -> _uiState.update {
                    // The failure is turned into text by toUserMessage and shown in message, not
                    // in error.
                    it.copy(isSubmitting = false, message = result.error.toUserMessage())
                }
            }
        }
    }

    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }
}
