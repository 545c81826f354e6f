/*
 * A no-argument callback that writes its captured event into promotionEvent, replacing any earlier
 * value; CreatePromotionAction sets such state back to null on success.
 */
package com.example.diget.manager.ui.events

import androidx.compose.runtime.MutableState

import com.example.diget.shared.network.dto.EventListItemDto

internal class SetPromotionEventAction(
    private val event: EventListItemDto,
    private val promotionEvent: MutableState<EventListItemDto?>,
) : Function0<Unit> {
    override fun invoke() {
        promotionEvent.value = event
    }
}
