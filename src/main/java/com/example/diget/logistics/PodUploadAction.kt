/*
 * Reads the picked photo through the content resolver, writes it to a cache file and uploads that
 * file with uploadPod. Success sets a message and passes scope, loading and pkgState on to
 * refreshPackage.
 */
package com.example.diget.logistics

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsPackageDto
import kotlinx.coroutines.CoroutineScope
import java.io.File

suspend fun uploadPodAction(
    context: Context,
    packageId: String,
    repository: LogisticsRepository,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    uri: Uri,
    message: MutableState<String?>,
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    pkgState: MutableState<LogisticsPackageDto?>,
) {
    busy.value = true
    error.value = null
    // Any failure while reading the picked photo is treated as "nothing read"
    val bytes = runCatching {
        context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
    }.getOrNull()
    // A null result covers a failed read, a null stream or a thrown exception, and an empty photo
    // is rejected the same way.
    if (bytes == null || bytes.isEmpty()) {
        error.value = "Could not read the selected photo."
        busy.value = false
    } else {
        // The file name keeps at most the first eight characters of the id, so id abcdef1234 gives
        // pod-abcdef12.jpg, and a shorter id is used whole.
        val file = File(context.cacheDir, "pod-${packageId.take(8)}.jpg")
        file.writeBytes(bytes)
        when (val r = repository.uploadPod(packageId, file)) {
            is ApiResult.Success -> {
                message.value = r.data.detail ?: "POD uploaded"
                refreshPackage(scope, repository, packageId, loading, pkgState, error)
            }
            is ApiResult.Failure -> error.value = r.error.toUserMessage()
        }
        busy.value = false
    }
}
