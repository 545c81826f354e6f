/*
 * Renders one event row of a lazy list by looking up the event at the given index and handing
 * EventManagementCard three callbacks. The edit and cancel callbacks call the view model, and the
 * promotions callback flips the shared promotionEventId state.
 */
package com.example.diget.manager.ui.events

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.diget.shared.network.dto.EventListItemDto

public class EventListItemContent(
  private val items: List<Any>,
  private val viewModel: EventManagementViewModel,
  private val promotionEventId: MutableState<Any?>,
) {
  @Composable
  public operator fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
    // The cast throws ClassCastException when the entry at index is not an EventListItemDto.
    val item = (items.get(index) as EventListItemDto)
    val onEdit = {
      viewModel.openEditEvent(item)
    }

    // Toggles the promotion panel for this event
    val onManagePromotions = {
      promotionEventId.value = if (promotionEventId.value == item.id) null else
          item.id
    }

    val onCancelEvent = {
      viewModel.cancelEvent(item.id)
    }

    EventManagementCard(
      event = item,
      onEdit = onEdit,
      onManagePromotions = onManagePromotions,
      onCancelEvent = onCancelEvent,
    )
  }
}
