/*
 * Ends the driver's current shift and then reloads it through refreshVehicleShift, so activeState
 * and activeRegState reflect the server. Failures only set the error text.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import kotlinx.coroutines.CoroutineScope

internal suspend fun endDriverShift(
    scope: CoroutineScope,
    repository: LogisticsRepository,
    messageState: MutableState<String?>,
    activeState: MutableState<Boolean>,
    activeRegState: MutableState<String?>,
    errorState: MutableState<String?>
) {
    // No busy flag is set here, and the success message is written before the refresh runs.
    when (val result = repository.endDriverShift()) {
        is ApiResult.Success -> {
            messageState.value = "Shift ended"
            refreshVehicleShift(scope, repository, activeState, activeRegState, errorState)
        }
        is ApiResult.Failure -> errorState.value = result.error.toUserMessage()
    }
}
