/*
 * Deletes one package through the repository, then on success sets a confirmation message and
 * navigates back through the callback.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsPackageDto

suspend fun deletePackageAction(
    repository: LogisticsRepository,
    pkg: LogisticsPackageDto,
    onBack: () -> Unit,
    busy: MutableState<Boolean>,
    message: MutableState<String?>,
    error: MutableState<String?>,
) {
    busy.value = true
    when (val r = repository.deletePackage(pkg.id)) {
        is ApiResult.Success -> {
            message.value = "Package deleted"
            // onBack runs after the message is set, so the message state holds the text before
            // navigation.
            onBack()
        }
        is ApiResult.Failure -> error.value = r.error.toUserMessage()
    }
    busy.value = false
}
