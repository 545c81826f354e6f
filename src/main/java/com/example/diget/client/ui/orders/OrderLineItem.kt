/*
 * Shows the list entry at a given index as an order-line card, priced in the order's currency.
 */
package com.example.diget.client.ui.orders

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.diget.shared.network.dto.MeOrderDetailDto
import com.example.diget.shared.network.dto.OrderLineDto

class OrderLineItem(
    private val items: List<Any?>,
    private val order: MeOrderDetailDto
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The cast throws if this entry is not an OrderLineDto, so this must only be invoked for
        // line indexes.
        val item = items[index] as OrderLineDto
        OrderLineCard(
            line = item,
            currency = order.currency
        )
    }
}
