/*
 * Submits the client's new-shipment form and resets it on success. Invoking it sends the seven
 * form values through repository.createShipment. On success it empties every field and calls
 * refreshShipments to reload the shipments, loading and error states; on failure it writes a
 * user-facing message into error. The scope is held only to pass to that refresh.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsPackageDto
import kotlinx.coroutines.CoroutineScope

@Suppress("ParameterListWrapping")
internal class ClientShipmentCreateAction(
    private val repository: LogisticsRepository,
    private val nameState: MutableState<String>,
    private val phoneState: MutableState<String>,
    private val addressState: MutableState<String>,
    private val emailState: MutableState<String>,
    private val pickupStartState: MutableState<String>,
    private val pickupEndState: MutableState<String>,
    private val pickupNotesState: MutableState<String>,
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val shipments: MutableState<List<LogisticsPackageDto>>,
    private val error: MutableState<String?>,
) {
    suspend operator fun invoke() {
        // Blank pickup fields are sent as null
        val result = repository.createShipment(
            nameState.value,
            phoneState.value,
            addressState.value,
            emailState.value.trim(),
            pickupStartState.value.trim().ifBlank { null },
            pickupEndState.value.trim().ifBlank { null },
            pickupNotesState.value.trim().ifBlank { null },
        )

        when (result) {
            is ApiResult.Success -> {
                // Fields are cleared only on success, so a failed submit keeps the user's input.
                nameState.value = ""
                phoneState.value = ""
                emailState.value = ""
                addressState.value = ""
                pickupStartState.value = ""
                pickupEndState.value = ""
                pickupNotesState.value = ""
                refreshShipments(scope, repository, loading, shipments, error)
            }
            is ApiResult.Failure -> error.value = result.error.toUserMessage()
        }
    }
}
