package com.example.diget.logistics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Shows the active vehicle with an end button, or a registration field with a start button.
internal class VehicleShiftControlsItem(
    private val active: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val repository: LogisticsRepository,
    private val activeReg: MutableState<String?>,
    private val message: MutableState<String?>,
    private val error: MutableState<String?>,
    private val reg: MutableState<String>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        if (active.value) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Shows "vehicle" when no registration is held, never "null".
                Text("Active: ${activeReg.value ?: "vehicle"}")
                // endDriverShift runs in a coroutine on scope, so the click returns at once and the
                // call may suspend.
                Button(onClick = {
                    scope.launch { endDriverShift(scope, repository, message, active, activeReg, error) }
                }) { Text("End shift") }
            }
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each edit writes into reg, which also decides whether the start button is
                // enabled.
                OutlinedTextField(reg.value, { reg.value = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Vehicle registration") })
                // Disabled for empty or whitespace-only text, so this button never launches
                // assignVehicle with a blank registration.
                Button(
                    onClick = { scope.launch { assignVehicle(scope, repository, reg, message, active, activeReg, error) } },
                    enabled = reg.value.isNotBlank()
                ) { Text("Start shift") }
            }
        }
    }
}
