/*
 * Restores a vehicle through the repository and marks the screen busy during the call. On success
 * it stores the returned vehicle and a confirmation message; otherwise it stores a user-facing
 * error.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsVehicleDto

suspend fun restoreVehicleAction(
    repository: LogisticsRepository,
    vehicle: LogisticsVehicleDto,
    busyState: MutableState<Boolean>,
    vehicleState: MutableState<LogisticsVehicleDto?>,
    messageState: MutableState<String?>,
    errorState: MutableState<String?>,
) {
    busyState.value = true
    when (val result = repository.restoreVehicle(vehicle.id)) {
        is ApiResult.Success -> {
            vehicleState.value = result.data
            messageState.value = "Vehicle restored"
        }
        is ApiResult.Failure -> errorState.value = result.error.toUserMessage()
    }
    // Busy is reset after both outcomes, since neither branch returns early.
    busyState.value = false
}
