/*
 * Starts a dispatch plan from the candidates the user selected, reporting the outcome through
 * callbacks and Compose state. The busy flag is set before the request and cleared once the result
 * is handled. Success clears the selection and relaunches the panel refresh on the stored scope.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsDispatchCandidateDto
import com.example.diget.shared.network.dto.LogisticsDispatchPlanDto
import kotlinx.coroutines.CoroutineScope

internal class DispatchStartAction(
    private val repository: LogisticsRepository,
    private val onMessage: (String) -> Unit,
    private val onError: (String) -> Unit,
    private val busy: MutableState<Boolean>,
    private val candidates: MutableState<List<LogisticsDispatchCandidateDto>>,
    private val selected: MutableState<Set<String>>,
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val plan: MutableState<LogisticsDispatchPlanDto?>,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        busy.value = true
        // Keep the candidate order, limited to the selected ids.
        val assigned =
            candidates.value
                .map { it.id }
                .filter { it in selected.value }
        // Example: candidates a, b, c with selection {c, a} send [a, c]; selected ids absent from
        // the candidates are dropped, and an empty selection sends an empty list.
        when (val r = repository.dispatchStart(assigned)) {
            is ApiResult.Success -> {
                onMessage("Dispatch plan started")
                selected.value = emptySet()
                // Because the selection is cleared before the refresh, the reloaded candidates
                // start with nothing selected.
                scope.refreshDispatchRoutePanel(repository, onError, loading, plan, candidates)
            }
            is ApiResult.Failure -> onError(r.error.toUserMessage())
        }
        busy.value = false
    }
}
