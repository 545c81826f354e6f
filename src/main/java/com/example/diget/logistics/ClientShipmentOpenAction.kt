/*
 * Binds one shipment to a callback as a no-argument function that passes the shipment's id along.
 */
package com.example.diget.logistics

import com.example.diget.shared.network.dto.LogisticsPackageDto

internal class ClientShipmentOpenAction(
    private val onOpenShipment: (String) -> Unit,
    private val shipment: LogisticsPackageDto,
) : () -> Unit {
    override fun invoke() {
        onOpenShipment(shipment.id)
    }
}
