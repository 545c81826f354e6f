/*
 * Drives the forum screen for one event: posts load from the repository on creation, and each
 * change is published as a new EventForumUiState copy through a read-only StateFlow. Requests run
 * in viewModelScope, so they end when the view model is cleared. createPost reads the draft from
 * the current state, so text reaches it only through updateDraft.
 */
package com.example.diget.client.ui.forum

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.client.data.SupportRepository
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EventForumViewModel(
    private val eventId: String,
    private val supportRepository: SupportRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(EventForumUiState())
    val uiState: StateFlow<EventForumUiState> = _uiState.asStateFlow()

    init {
        loadPosts()
    }

    fun updateDraft(value: String) {
        _uiState.update { it.copy(draftBody = value) }
    }

    fun loadPosts() {
        viewModelScope.launch {
            // Clearing error here means a retry hides the previous failure while loading; the old
            // posts stay until the result replaces them.
            _uiState.update { it.copy(isLoading = true, error = null) }
            when (val result = supportRepository.getForumPosts(eventId)) {
                is ApiResult.Success -> {
                    _uiState.update { it.copy(isLoading = false, posts = result.data) }
                }
                is ApiResult.Failure -> {
                    // A failed load empties the list, so stale posts are not shown next to the
                    // error.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = result.error,
                            posts = emptyList(),
                        )
                    }
                }
            }
        }
    }

    fun createPost() {
        // The trimmed text is captured here, so the request sends this copy even if the draft
        // changes while it runs.
        val body = _uiState.value.draftBody.trim()
        // A blank draft shows a hint and makes no request; for example, three spaces trim to an
        // empty string.
        if (body.isBlank()) {
            _uiState.update { it.copy(message = "Enter a message before posting.") }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isPosting = true, message = null) }
            when (val result = supportRepository.createForumPost(eventId = eventId, body = body)) {
                is ApiResult.Success -> {
                    // The new post is shown first, ahead of the already loaded ones.
                    _uiState.update {
                        it.copy(
                            isPosting = false,
                            message = "Post published.",
                            draftBody = "",
                            posts = listOf(result.data) + it.posts,
                        )
                    }
                }
                is ApiResult.Failure -> {
                    // The draft is kept for another try, and the failure shows as a message rather
                    // than in error.
                    _uiState.update {
                        it.copy(
                            isPosting = false,
                            message = result.error.toUserMessage(),
                        )
                    }
                }
            }
        }
    }

    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }
}
