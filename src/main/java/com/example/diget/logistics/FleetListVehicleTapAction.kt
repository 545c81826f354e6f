/*
 * Tap handler that passes the captured vehicle's id to onOpenVehicle when invoked, opening that
 * vehicle.
 */
package com.example.diget.logistics

import com.example.diget.shared.network.dto.LogisticsVehicleDto

private class FleetListVehicleTapAction(
    private val onOpenVehicle: (String) -> Unit,
    private val vehicle: LogisticsVehicleDto,
) : () -> Unit {
    override fun invoke() {
        onOpenVehicle(vehicle.id)
    }
}
