/*
 * Sends the requested GPS tracking setting to the repository and mirrors the value the response
 * carries into gpsEnabled, or stores a user message on failure.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult

suspend fun updateGpsTrackingAction(
    repository: LogisticsRepository,
    enabled: Boolean,
    gpsEnabled: MutableState<Boolean?>,
    error: MutableState<String?>,
) {
    when (val r = repository.updateLogisticsSettings(enabled)) {
        is ApiResult.Success -> gpsEnabled.value = r.data.clientGpsTrackingEnabled
        is ApiResult.Failure -> error.value = r.error.toUserMessage()
    }
}
