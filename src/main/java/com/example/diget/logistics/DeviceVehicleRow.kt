/*
 * Renders one device search result as a vehicle row, showing its registration number and status,
 * and tapping it assigns that vehicle to the device. The row reads items by index, so the index
 * must lie within the list it was built with. The assignment runs on the given scope with the
 * stored device credentials and reports its outcome only through statusState or errorState.
 */
package com.example.diget.logistics

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsDeviceSearchItemDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeviceVehicleRow(
    private val items: List<LogisticsDeviceSearchItemDto>,
    private val scope: CoroutineScope,
    private val repository: LogisticsRepository,
    private val deviceId: String,
    private val password: String,
    private val statusState: MutableState<String?>,
    private val errorState: MutableState<String?>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val dto = items[index]
        // Uses registrationNumber from the shared search item DTO, where the package row uses
        // trackingCode.
        val line = "${dto.registrationNumber} · ${dto.status}"
        // Keyed on dto and credentials so a row showing a different item gets a handler for that
        // item, not the previous one.
        val onClick: () -> Unit = remember(scope, repository, deviceId, password, dto) {
            {
                // Launched on the scope passed in rather than an effect tied to this row, so the
                // request keeps running if the row scrolls out of view.
                scope.launch {
                    // Each tap starts a separate request; success writes only statusState, failure
                    // only errorState.
                    when (val r = repository.deviceAssignVehicle(deviceId, password, dto.id)) {
                        is ApiResult.Success -> statusState.value =
                            "Assigned vehicle ${dto.registrationNumber}"
                        is ApiResult.Failure -> errorState.value =
                            r.error.toUserMessage()
                    }
                }
            }
        }
        Text(text = line, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 6.dp))
    }
}
