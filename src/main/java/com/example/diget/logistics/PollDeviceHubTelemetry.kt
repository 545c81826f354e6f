/*
 * While the calling coroutine is active and sharing stays true, this reads the current location
 * each round and sends it as telemetry, writing each round's result into status. A server response
 * can end the loop by setting sharing to false. The pause between rounds is reread from lti every
 * round, so a change applies to the next wait.
 */
package com.example.diget.logistics

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.location.DeviceLocation
import com.example.diget.shared.network.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.pollDeviceHubTelemetry(
    context: Context,
    repository: LogisticsRepository,
    deviceId: String,
    deviceSecret: String,
    sharing: MutableState<Boolean>,
    status: MutableState<String?>,
    lti: MutableFloatState,
) {
    // Both conditions are checked only here, so a sharing change made elsewhere takes effect after
    // the current delay ends.
    while (isActive && sharing.value) {
        val loc = DeviceLocation.currentOrNull(context)
        // Without a location fix nothing is sent, but the loop still waits the interval and tries
        // again.
        if (loc == null) {
            status.value = "Waiting for GPS…"
        } else {
            when (
                val res =
                    repository.telemetryIngest(
                        deviceId = deviceId,
                        password = deviceSecret,
                        latitude = loc.latitude.toString(),
                        longitude = loc.longitude.toString(),
                    )
            ) {
                is ApiResult.Success -> {
                    status.value = "Ping OK"
                    // Clearing sharing is what ends the loop at its next check. The second status
                    // write replaces "Ping OK".
                    if (res.data.stopTracking) {
                        sharing.value = false
                        status.value = "Stopped (terminal package)"
                    }
                }
                is ApiResult.Failure -> {
                    status.value = res.error.toUserMessage()
                }
            }
        }
        // Ping interval in seconds, clamped to 1..30
        val delaySec = lti.floatValue.toLong().coerceIn(1L, 30L)
        // For example, lti 0.7 truncates to 0 and clamps to 1, giving a 1000 ms wait, while lti 45
        // clamps to 30, giving 30000 ms.
        delay(delaySec * 1_000L)
    }
}
