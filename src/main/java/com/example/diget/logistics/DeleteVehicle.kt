/*
 * Deletes one vehicle by id while busy is raised. Success posts a message and calls onBack.
 * Failure leaves only the error text.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsVehicleDto

internal suspend fun deleteVehicle(
    repository: LogisticsRepository,
    vehicle: LogisticsVehicleDto,
    busy: MutableState<Boolean>,
    messageState: MutableState<String?>,
    errorState: MutableState<String?>,
    onBack: () -> Unit
) {
    busy.value = true
    when (val result = repository.deleteVehicle(vehicle.id)) {
        is ApiResult.Success -> {
            messageState.value = "Vehicle deleted"
            onBack()
        }
        is ApiResult.Failure -> errorState.value = result.error.toUserMessage()
    }
    // Cleared on both outcomes, after onBack has already run on success.
    busy.value = false
}
