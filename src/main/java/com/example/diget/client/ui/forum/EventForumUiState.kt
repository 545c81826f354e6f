/*
 * Holds one immutable snapshot of the event forum screen; the view model replaces it through copy
 * on every change.
 */
package com.example.diget.client.ui.forum

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.ForumPostDto

data class EventForumUiState(
    val isLoading: Boolean = false,
    val isPosting: Boolean = false,
    val error: AppError? = null,
    val message: String? = null,
    val posts: List<ForumPostDto> = emptyList(),
    val draftBody: String = "",
)
