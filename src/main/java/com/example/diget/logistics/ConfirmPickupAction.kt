/*
 * Asks the repository to confirm pickup of one package and reports the outcome through the
 * caller's Compose state holders.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsPackageDto

suspend fun confirmPickupAction(
    repository: LogisticsRepository,
    pkg: LogisticsPackageDto,
    busy: MutableState<Boolean>,
    pkgState: MutableState<LogisticsPackageDto?>,
    message: MutableState<String?>,
    error: MutableState<String?>,
) {
    // Busy is raised before the suspending call and lowered after either result branch.
    busy.value = true
    when (val r = repository.confirmPickup(pkg.id)) {
        is ApiResult.Success -> {
            // The returned package replaces the held one.
            pkgState.value = r.data
            message.value = "Pickup confirmed"
        }
        is ApiResult.Failure -> error.value = r.error.toUserMessage()
    }
    busy.value = false
}
