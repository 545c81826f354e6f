package com.example.diget.logistics

import com.example.diget.shared.error.toUserMessage

/**
 * Submits the create-package form and, only on success, clears it and reloads the list from the
 * first page.
 */
suspend fun createPackageAction(
    repository: LogisticsRepository,
    nameDelegate: androidx.compose.runtime.MutableState<String>,
    phoneDelegate: androidx.compose.runtime.MutableState<String>,
    addressDelegate: androidx.compose.runtime.MutableState<String>,
    emailDelegate: androidx.compose.runtime.MutableState<String>,
    senderNameDelegate: androidx.compose.runtime.MutableState<String>,
    senderAddressDelegate: androidx.compose.runtime.MutableState<String>,
    scope: kotlinx.coroutines.CoroutineScope,
    pageDelegate: androidx.compose.runtime.MutableState<Int>,
    loadingDelegate: androidx.compose.runtime.MutableState<Boolean>,
    errorDelegate: androidx.compose.runtime.MutableState<String>,
    statusFilterDelegate: androidx.compose.runtime.MutableState<String>,
    queryDelegate: androidx.compose.runtime.MutableState<String>,
    showDeletedDelegate: androidx.compose.runtime.MutableState<Boolean>,
    packagesDelegate: androidx.compose.runtime.MutableState<List<com.example.diget.shared.network.dto.LogisticsPackageDto>>,
    totalPagesDelegate: androidx.compose.runtime.MutableState<Int>,
) {
    val name = nameDelegate.value
    val phone = phoneDelegate.value
    val address = addressDelegate.value
    val email = emailDelegate.value
    // Blank sender fields go as null, while recipient fields are passed as typed, even when blank.
    val senderName = senderNameDelegate.value.ifBlank { null }
    val senderAddress = senderAddressDelegate.value.ifBlank { null }
    when (val result = repository.createPackage(name, phone, address, email, senderName = senderName, senderAddress = senderAddress)) {
        is com.example.diget.shared.network.ApiResult.Success -> {
            // The form clears only after success, so a failure keeps the input for another try.
            nameDelegate.value = ""
            phoneDelegate.value = ""
            emailDelegate.value = ""
            addressDelegate.value = ""
            senderNameDelegate.value = ""
            senderAddressDelegate.value = ""
            // Reloads from page 1 because the page shown before may not include the new package.
            refreshPackages(scope, pageDelegate, repository, loadingDelegate, errorDelegate, statusFilterDelegate, queryDelegate, showDeletedDelegate, packagesDelegate, totalPagesDelegate, page = 1)
        }
        is com.example.diget.shared.network.ApiResult.Failure -> errorDelegate.value = result.error.toUserMessage()
    }
}
