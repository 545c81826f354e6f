/*
 * Wraps the summary card for one order detail as a single lazy-list entry.
 */
package com.example.diget.client.ui.orders

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.diget.shared.network.dto.MeOrderDetailDto

class OrderSummaryItem(
    private val order: MeOrderDetailDto,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        OrderSummaryCard(order = order)
    }
}
