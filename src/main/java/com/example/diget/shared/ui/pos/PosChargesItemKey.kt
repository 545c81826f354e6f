/*
 * Maps an index to a key by applying the per-charge key function to items[index].
 */
package com.example.diget.shared.ui.pos

import com.example.diget.shared.network.dto.PosChargeDto

class PosChargesItemKey(
    private val key: (PosChargeDto?) -> Any,
    private val items: List<PosChargeDto>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
