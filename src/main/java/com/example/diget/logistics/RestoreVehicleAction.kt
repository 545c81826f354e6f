package com.example.diget.logistics

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsVehicleDto

suspend fun restoreVehicleAction(
    repository: LogisticsRepository,
    vehicle: LogisticsVehicleDto,
    busyDelegate: MutableState<Boolean>,
    vehicleDelegate: MutableState<LogisticsVehicleDto?>,
    messageDelegate: MutableState<String?>,
    errorDelegate: MutableState<String?>,
) {
    // busy stays true until the request finishes with either outcome.
    busyDelegate.value = true
    when (val result = repository.restoreVehicle(vehicle.id)) {
        is ApiResult.Success -> {
            // The shown vehicle becomes the server's returned copy; on failure it stays unchanged.
            vehicleDelegate.value = result.data
            messageDelegate.value = "Vehicle restored"
        }
        is ApiResult.Failure -> errorDelegate.value = result.error.toUserMessage()
    }
    busyDelegate.value = false
}
