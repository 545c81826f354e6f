/*
 * Reads the six form fields and sends them to the repository's package creation. On success it
 * empties those fields and hands the list, paging, loading, filter, query and deleted-visibility
 * states to refreshPackages. On failure only the error text changes. The function suspends, so it
 * must be called from a coroutine.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsPackageDto
import kotlinx.coroutines.CoroutineScope

/**
 * Submits the create-package form and, only on success, clears it and reloads the list from the
 * first page; [onLoaded] runs when that reload has finished.
 */
suspend fun createPackageAction(
    repository: LogisticsRepository,
    nameState: MutableState<String>,
    phoneState: MutableState<String>,
    addressState: MutableState<String>,
    emailState: MutableState<String>,
    senderNameState: MutableState<String>,
    senderAddressState: MutableState<String>,
    scope: CoroutineScope,
    pageState: MutableState<Int>,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String>,
    statusFilterState: MutableState<String>,
    queryState: MutableState<String>,
    showDeletedState: MutableState<Boolean>,
    packagesState: MutableState<List<LogisticsPackageDto>>,
    totalPagesState: MutableState<Int>,
    onLoaded: suspend () -> Unit = {},
) {
    val name = nameState.value
    val phone = phoneState.value
    val address = addressState.value
    val email = emailState.value
    // Blank sender fields become null, so an empty or whitespace-only entry is sent as absent
    // rather than as text; for example "  " becomes null.
    val senderName = senderNameState.value.ifBlank { null }
    val senderAddress = senderAddressState.value.ifBlank { null }
    when (val result = repository.createPackage(name, phone, address, email, senderName = senderName, senderAddress = senderAddress)) {
        is ApiResult.Success -> {
            // The fields are cleared only after the repository call succeeds, so a failed submit
            // keeps the user's input for another try.
            nameState.value = ""
            phoneState.value = ""
            emailState.value = ""
            addressState.value = ""
            senderNameState.value = ""
            senderAddressState.value = ""
            // The reload always asks for page 1, whatever pageState currently holds.
            refreshPackages(scope, pageState, repository, loadingState, errorState, statusFilterState, queryState, showDeletedState, packagesState, totalPagesState, page = 1, onLoaded = onLoaded)
        }
        is ApiResult.Failure -> errorState.value = result.error.toUserMessage()
    }
}
