package com.example.diget.logistics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class VehicleShiftDispatchItem(
    private val repository: LogisticsRepository,
    private val message: MutableState<String?>,
    private val error: MutableState<String?>
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(it: LazyItemScope) {
        // Routes the panel's callbacks into message and error; whatever reads those states shows
        // the result.
        DispatchRoutePanel(repository, { message.value = it }, { error.value = it })
    }
}
