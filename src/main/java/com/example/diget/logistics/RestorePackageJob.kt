/*
 * Restores a package through the repository while the shared busy flag is set. It then writes the
 * returned package and a confirmation, or the failure's user message, into state owned by the
 * caller.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState

import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsPackageDto

internal class RestorePackageJob(
    private val repository: LogisticsRepository,
    private val pkg: LogisticsPackageDto,
    private val busy: MutableState<Boolean>,
    private val pkgState: MutableState<LogisticsPackageDto?>,
    private val message: MutableState<String?>,
    private val error: MutableState<String?>,
) {
    suspend operator fun invoke() {
        busy.value = true
        when (val r = repository.restorePackage(pkg.id)) {
            is ApiResult.Success -> {
                // The server's copy of the package replaces the one on screen, so the screen shows
                // exactly what the restore returned.
                pkgState.value = r.data
                message.value = "Package restored"
            }
            is ApiResult.Failure -> error.value = r.error.toUserMessage()
        }
        busy.value = false
    }
}
