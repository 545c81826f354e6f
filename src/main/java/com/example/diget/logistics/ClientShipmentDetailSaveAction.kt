/*
 * Saves a pickup schedule for one existing shipment. Invoking it raises busy and sends the trimmed
 * pickup fields for dto.id to schedulePickup. On success it replaces shipment with the returned
 * copy and sets a confirmation message, and on failure it sets error. It lowers busy afterwards.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsPackageDto

@Suppress("ParameterListWrapping")
internal class ClientShipmentDetailSaveAction(
    private val repository: LogisticsRepository,
    private val dto: LogisticsPackageDto,
    private val busy: MutableState<Boolean>,
    private val pickupStart: MutableState<String>,
    private val pickupEnd: MutableState<String>,
    private val pickupNotes: MutableState<String>,
    private val shipment: MutableState<LogisticsPackageDto>,
    private val message: MutableState<String?>,
    private val error: MutableState<String?>,
) {
    suspend operator fun invoke() {
        busy.value = true
        // Blank pickup fields are sent as null
        val result = repository.schedulePickup(
            dto.id,
            pickupStart.value.trim().ifBlank { null },
            pickupEnd.value.trim().ifBlank { null },
            pickupNotes.value.trim().ifBlank { null },
        )
        when (result) {
            is ApiResult.Success -> {
                // Uses the server's returned copy rather than the local inputs.
                shipment.value = result.data
                message.value = "Pickup schedule saved"
                // Only the start and end inputs are cleared, so pickup notes keep their text after
                // a save.
                pickupStart.value = ""
                pickupEnd.value = ""
            }
            is ApiResult.Failure -> error.value = result.error.toUserMessage()
        }
        busy.value = false
    }
}
