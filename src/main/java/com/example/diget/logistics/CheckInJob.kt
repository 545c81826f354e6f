/*
 * Checks a package in at the device's current location. It marks the shared busy flag, clears any
 * old error, reads a location and sends it to the repository. It then writes the updated package,
 * a confirmation or an error message back into Compose state that the caller holds.
 */
package com.example.diget.logistics

import android.content.Context

import androidx.compose.runtime.MutableState

import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.location.DeviceLocation
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsPackageDto

internal class CheckInJob(
    private val context: Context,
    private val repository: LogisticsRepository,
    private val pkg: LogisticsPackageDto,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val pkgState: MutableState<LogisticsPackageDto?>,
    private val message: MutableState<String?>,
) {
    suspend operator fun invoke() {
        busy.value = true
        error.value = null
        val loc = DeviceLocation.currentOrNull(context)
        // Without a location no request is made, and busy must be reset here or the screen would
        // stay in its busy state.
        if (loc == null) {
            error.value = "Could not read location. Enable GPS and try again."
            busy.value = false
            return
        }
        // Coordinates are sent as Double.toString text, so 52.52 becomes "52.52".
        when (val r = repository.checkIn(pkg.id, loc.latitude.toString(), loc.longitude.toString())) {
            is ApiResult.Success -> {
                pkgState.value = r.data
                message.value = "Checked in"
            }
            is ApiResult.Failure -> error.value = r.error.toUserMessage()
        }
        busy.value = false
    }
}
