/*
 * Wraps DispatchRoutePanel as a lazy-list item, handing it the repository and two callbacks that
 * store its reports in the shared message and error states.
 */
package com.example.diget.logistics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class VehicleShiftDispatchItem(
    private val repository: LogisticsRepository,
    private val message: MutableState<String?>,
    private val error: MutableState<String?>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        DispatchRoutePanel(repository, { message.value = it }, { error.value = it })
    }
}
