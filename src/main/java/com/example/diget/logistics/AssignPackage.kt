/*
 * Sends a package-assignment request for one search hit using the device credentials. It then
 * reports the outcome into Compose state: a success message into status, or a user-facing error
 * into deviceError. assignPackageAction wraps the suspend call in a no-argument lambda that
 * launches it on the given scope.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsDeviceSearchItemDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun assignPackage(
    repository: LogisticsRepository,
    deviceId: String,
    deviceSecret: String,
    item: LogisticsDeviceSearchItemDto,
    status: MutableState<String?>,
    deviceError: MutableState<String?>,
) {
    // A success writes only status and leaves deviceError untouched, so an earlier error message
    // stays as it was.
    when (
        val res =
            repository.deviceAssignPackage(
                deviceId = deviceId,
                password = deviceSecret,
                packageId = item.id,
            )
    ) {
        is ApiResult.Success -> status.value = "Assigned package ${item.trackingCode}"
        is ApiResult.Failure -> deviceError.value = res.error.toUserMessage()
    }
}

/**
 * The lambda captures item and the credentials when it is built. Each call launches a new
 * coroutine, so repeated calls start separate requests.
 */
internal fun assignPackageAction(
    scope: CoroutineScope,
    repository: LogisticsRepository,
    deviceId: String,
    deviceSecret: String,
    item: LogisticsDeviceSearchItemDto,
    status: MutableState<String?>,
    deviceError: MutableState<String?>,
): () -> Unit =
    {
        scope.launch {
            assignPackage(repository, deviceId, deviceSecret, item, status, deviceError)
        }
    }
