package com.example.diget.shared.ui.pos

import com.example.diget.shared.network.dto.PosChargeLineItemInputDto

/** One product line of a POS charge being built. */
data class PosCartLine(
    val productId: String,
    val productName: String,
    val quantity: Int,
    val unitPriceCents: Int,
) {
    val lineTotalCents: Int get() = quantity * unitPriceCents

    fun toInput(): PosChargeLineItemInputDto = PosChargeLineItemInputDto(productId, quantity, unitPriceCents)
}
