/*
 * Renders one row of a vehicle list inside a lazy list, reading the vehicle by index and reporting
 * taps through a callback.
 */
package com.example.diget.logistics

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.diget.shared.network.dto.LogisticsVehicleDto

internal class FleetListItemContent(
    private val items: List<LogisticsVehicleDto>,
    private val onOpenVehicle: (LogisticsVehicleDto) -> Unit,
) {
    /**
     * Index i must be within items, otherwise the list lookup throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val vehicle = items[i]
        Column(
            Modifier
                .fillMaxWidth()
                .clickable { onOpenVehicle(vehicle) }
                .padding(vertical = 8.dp),
        ) {
            Text(vehicle.registrationNumber, style = MaterialTheme.typography.titleMedium)
            // A missing make or model becomes empty text, so status "ACTIVE" with no make and
            // model "X" shows "ACTIVE ·  X".
            Text("${vehicle.status} · ${vehicle.make ?: ""} ${vehicle.modelName ?: ""}")
            Text("Driver: ${vehicle.assignedDriverUsername ?: "—"}")
            // Both the row click and this button call the same callback with the same vehicle.
            OutlinedButton(onClick = { onOpenVehicle(vehicle) }) { Text("Role board") }
        }
        HorizontalDivider()
    }
}
