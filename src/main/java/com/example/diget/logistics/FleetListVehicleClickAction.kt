/*
 * Click handler that opens a vehicle by passing the captured vehicle's id to onOpenVehicle.
 */
package com.example.diget.logistics

import com.example.diget.shared.network.dto.LogisticsVehicleDto

private class FleetListVehicleClickAction(
    private val onOpenVehicle: (String) -> Unit,
    private val vehicle: LogisticsVehicleDto,
) : () -> Unit {
    override fun invoke() {
        onOpenVehicle(vehicle.id)
    }
}
