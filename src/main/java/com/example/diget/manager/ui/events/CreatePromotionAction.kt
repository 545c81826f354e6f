/*
 * Sends a promotion-create request for one event and reports the result in a snackbar, raising the
 * busy flag isCreatingPromotion while it runs. On success it also resets promotionEvent to null;
 * on failure that value is kept.
 */
package com.example.diget.manager.ui.events

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.EventListItemDto

import kotlinx.coroutines.CoroutineScope

internal class CreatePromotionAction(
    private val managerRepository: ManagerRepository,
    private val event: EventListItemDto,
    private val startAt: String,
    private val endAt: String,
    private val status: String,
    private val snackbarHostState: SnackbarHostState,
    private val isCreatingPromotion: MutableState<Boolean>,
    private val promotionEvent: MutableState<EventListItemDto?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        isCreatingPromotion.value = true

        when (val result = managerRepository.createPromotion(event.id, startAt, endAt, status)) {
            is ApiResult.Success -> {
                // showSnackbar suspends until the snackbar is dismissed, so promotionEvent is
                // cleared and the busy flag drops only after that.
                snackbarHostState.showSnackbar("Promotion saved.")
                promotionEvent.value = null
            }
            is ApiResult.Failure -> snackbarHostState.showSnackbar(result.error.toString())
        }
        isCreatingPromotion.value = false
    }
}
