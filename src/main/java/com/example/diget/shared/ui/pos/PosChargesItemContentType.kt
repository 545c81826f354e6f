/*
 * Turns a per-charge content-type function into an index-based one via items[index]; index must
 * lie within items.
 */
package com.example.diget.shared.ui.pos

import com.example.diget.shared.network.dto.PosChargeDto

class PosChargesItemContentType(
    private val contentType: (PosChargeDto?) -> String?,
    private val items: List<PosChargeDto>,
) : (Int) -> String? {
    override fun invoke(index: Int): String? {
        return contentType(items[index])
    }
}
