/*
 * Runs a package search and then a vehicle search for the same query text, filling each hit list
 * from its own result and reporting failures through deviceError. Queries shorter than two
 * characters stop before any request is made.
 */
package com.example.diget.logistics

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsDeviceSearchItemDto

internal suspend fun searchDeviceHits(
    repository: LogisticsRepository,
    deviceId: String,
    deviceSecret: String,
    deviceError: MutableState<String?>,
    deviceSearch: MutableState<String>,
    packageHits: MutableState<List<LogisticsDeviceSearchItemDto>>,
    vehicleHits: MutableState<List<LogisticsDeviceSearchItemDto>>,
) {
    // Clearing the error first means any error shown afterward comes from this run only.
    deviceError.value = null
    if (deviceSearch.value.length < 2) {
        deviceError.value = "Enter at least 2 characters"
        return
    }
    when (
        val p = repository.deviceSearchPackages(deviceId, deviceSecret, deviceSearch.value)
    ) {
        is ApiResult.Success -> packageHits.value = p.data
        is ApiResult.Failure -> deviceError.value = p.error.toUserMessage()
    }
    // This runs whatever the package search returned. If both fail, the vehicle error replaces the
    // package one, and a failed search leaves its list holding its previous hits.
    when (
        val v = repository.deviceSearchVehicles(deviceId, deviceSecret, deviceSearch.value)
    ) {
        is ApiResult.Success -> vehicleHits.value = v.data
        is ApiResult.Failure -> deviceError.value = v.error.toUserMessage()
    }
}
