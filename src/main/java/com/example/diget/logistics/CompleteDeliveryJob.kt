/*
 * Marks a package delivered. It sets busy, reads the device location if it can and asks the
 * repository to complete the delivery. It then puts the returned package and a confirmation, or a
 * user-facing error, into the caller's Compose state before clearing busy.
 */
package com.example.diget.logistics

import android.content.Context

import androidx.compose.runtime.MutableState

import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.location.DeviceLocation
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsPackageDto

internal class CompleteDeliveryJob(
    private val context: Context,
    private val repository: LogisticsRepository,
    private val pkg: LogisticsPackageDto,
    private val busy: MutableState<Boolean>,
    private val pkgState: MutableState<LogisticsPackageDto?>,
    private val message: MutableState<String?>,
    private val error: MutableState<String?>,
) {
    suspend operator fun invoke() {
        // The error state is not cleared here, so an earlier message stays until a new failure
        // replaces it.
        busy.value = true
        // Unlike check-in, a missing location does not stop the job; both coordinates are then
        // passed as null.
        val loc = DeviceLocation.currentOrNull(context)
        when (
            val r = repository.completeDelivery(
                pkg.id,
                loc?.latitude?.toString(),
                loc?.longitude?.toString(),
            )
        ) {
            is ApiResult.Success -> {
                pkgState.value = r.data
                message.value = "Delivery completed"
            }
            is ApiResult.Failure -> error.value = r.error.toUserMessage()
        }
        busy.value = false
    }
}
