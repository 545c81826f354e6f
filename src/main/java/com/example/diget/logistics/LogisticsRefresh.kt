/*
 * These functions run one repository request on a given coroutine scope and write the outcome into
 * the caller's MutableState holders. Each either stores the returned data or converts the error
 * with toUserMessage. The ones that take a loading flag set it before the request and clear it
 * afterwards. refreshDispatchRoutePanel, an extension on CoroutineScope, chains two requests in
 * one coroutine.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsDispatchCandidateDto
import com.example.diget.shared.network.dto.LogisticsDispatchPlanDto
import com.example.diget.shared.network.dto.LogisticsPackageDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Serves as both the request page size and the divisor for the page count, which keeps the two
 * consistent.
 */
private const val PACKAGE_PAGE_SIZE = 20

/**
 * Loads one page of packages with the current filters; blank filters are sent as absent.
 * [onLoaded] runs when the load has finished, whether it failed or not.
 */
fun refreshPackages(
    scope: CoroutineScope,
    pageState: MutableState<Int>,
    repository: LogisticsRepository,
    loading: MutableState<Boolean>,
    error: MutableState<String>,
    statusFilter: MutableState<String>,
    query: MutableState<String>,
    showDeleted: MutableState<Boolean>,
    packages: MutableState<List<LogisticsPackageDto>>,
    totalPages: MutableState<Int>,
    page: Int = pageState.value,
    onLoaded: suspend () -> Unit = {},
) {
    // Set before the launch, so the frame that starts the load already shows it loading.
    loading.value = true
    scope.launch {
        // Cleared inside the coroutine, so a stale error stays visible until the load actually
        // starts.
        error.value = ""
        when (
            val r = repository.packages(
                status = statusFilter.value.trim().ifBlank { null },
                search = query.value.trim().ifBlank { null },
                deleted = showDeleted.value,
                page = page,
                pageSize = PACKAGE_PAGE_SIZE,
            )
        ) {
            is ApiResult.Success -> {
                // Updated only on success, so a failed jump to another page keeps the previous
                // page number.
                pageState.value = page
                packages.value = r.data.results
                // Ceiling division with a floor of 1. A count of 41 gives (41 + 19) / 20 = 3
                // pages, and a count of 0 gives 0, which is raised to 1.
                totalPages.value = maxOf(1, (r.data.count + PACKAGE_PAGE_SIZE - 1) / PACKAGE_PAGE_SIZE)
            }
            is ApiResult.Failure -> error.value = r.error.toUserMessage()
        }
        loading.value = false
        // Runs after loading is cleared, so onLoaded sees the final state of this load.
        onLoaded()
    }
}

fun refreshPackage(
    scope: CoroutineScope,
    repository: LogisticsRepository,
    packageId: String,
    loading: MutableState<Boolean>,
    pkg: MutableState<LogisticsPackageDto?>,
    error: MutableState<String?>,
) {
    scope.launch {
        loading.value = true
        when (val r = repository.packageDetail(packageId)) {
            is ApiResult.Success -> pkg.value = r.data
            is ApiResult.Failure -> error.value = r.error.toUserMessage()
        }
        loading.value = false
    }
}

fun refreshVehicleShift(
    scope: CoroutineScope,
    repository: LogisticsRepository,
    active: MutableState<Boolean>,
    activeReg: MutableState<String?>,
    error: MutableState<String?>,
) {
    scope.launch {
        when (val r = repository.driverShift()) {
            is ApiResult.Success -> {
                active.value = r.data.active
                // Null when the shift has no session, which clears any registration shown from an
                // earlier call.
                activeReg.value = r.data.session?.vehicleRegistration
            }
            is ApiResult.Failure -> error.value = r.error.toUserMessage()
        }
    }
}

/**
 * Reloads the driver's active plan (null when none is active) and the candidate packages.
 */
fun CoroutineScope.refreshDispatchRoutePanel(
    repository: LogisticsRepository,
    onError: (String) -> Unit,
    loading: MutableState<Boolean>,
    plan: MutableState<LogisticsDispatchPlanDto?>,
    candidates: MutableState<List<LogisticsDispatchCandidateDto>>,
) {
    launch {
        loading.value = true
        // A plan is kept only when the response marks it active; otherwise the panel gets null.
        when (val r = repository.dispatchCurrent()) {
            is ApiResult.Success -> plan.value = r.data.plan?.takeIf { r.data.active }
            is ApiResult.Failure -> onError(r.error.toUserMessage())
        }
        // Candidates load even if the plan request failed, and each failure reaches onError
        // separately.
        when (val r = repository.dispatchCandidates()) {
            is ApiResult.Success -> candidates.value = r.data
            is ApiResult.Failure -> onError(r.error.toUserMessage())
        }
        loading.value = false
    }
}
