/*
 * Assigns the vehicle whose registration the user typed. On success it reloads the shift so the
 * active flag and registration states match the server. On failure only the error state changes.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import kotlinx.coroutines.CoroutineScope

internal suspend fun assignVehicle(
    scope: CoroutineScope,
    repository: LogisticsRepository,
    regState: MutableState<String>,
    messageState: MutableState<String?>,
    activeState: MutableState<Boolean>,
    activeRegState: MutableState<String?>,
    errorState: MutableState<String?>
) {
    // Trims surrounding spaces, so " AB12 " is sent as "AB12". The trimmed value is also the
    // message fallback.
    val reg = regState.value.trim()
    when (val result = repository.assignVehicle(reg)) {
        is ApiResult.Success -> {
            // Shows the registration the server returned, else the typed text.
            messageState.value = "Assigned ${result.data.vehicleRegistration ?: reg}"
            refreshVehicleShift(scope, repository, activeState, activeRegState, errorState)
        }
        is ApiResult.Failure -> errorState.value = result.error.toUserMessage()
    }
}
