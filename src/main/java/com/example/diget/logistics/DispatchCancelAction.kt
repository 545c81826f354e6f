/*
 * Cancels a dispatch plan by id and reports the outcome through callbacks while toggling shared
 * Compose state. The busy flag is raised before the repository call and lowered once the result is
 * handled. On success the selection is cleared before the panel refresh is launched on the stored
 * scope.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsDispatchCandidateDto
import com.example.diget.shared.network.dto.LogisticsDispatchPlanDto
import kotlinx.coroutines.CoroutineScope

internal class DispatchCancelAction(
    private val repository: LogisticsRepository,
    private val planId: String,
    private val onMessage: (String) -> Unit,
    private val onError: (String) -> Unit,
    private val busy: MutableState<Boolean>,
    private val selected: MutableState<Set<String>>,
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val plan: MutableState<LogisticsDispatchPlanDto?>,
    private val candidates: MutableState<List<LogisticsDispatchCandidateDto>>,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        busy.value = true
        // A failure leaves the selection and plan untouched and only passes the error's user
        // message to onError.
        when (val r = repository.dispatchCancel(planId)) {
            is ApiResult.Success -> {
                onMessage("Plan cancelled")
                selected.value = emptySet()
                // The refresh runs on the constructor's scope with the same loading, plan and
                // candidates holders, so the panel reloads after cancelling.
                scope.refreshDispatchRoutePanel(repository, onError, loading, plan, candidates)
            }
            is ApiResult.Failure -> onError(r.error.toUserMessage())
        }
        busy.value = false
    }
}
