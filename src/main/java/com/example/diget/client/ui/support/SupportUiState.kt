/*
 * Immutable snapshot of the support screen: loading and submitting flags, a FAQ load error, a
 * one-off message, the FAQ items and the contact form.
 */
package com.example.diget.client.ui.support

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.FaqItemDto

data class SupportUiState(
    val isLoading: Boolean = false,
    val isSubmitting: Boolean = false,
    val error: AppError? = null,
    val message: String? = null,
    val faqItems: List<FaqItemDto> = emptyList(),
    val contactForm: SupportContactFormState = SupportContactFormState(),
)
