/*
 * Zero-argument click handler that passes the captured ticket type image's integer id to
 * onRemoveExistingImage when invoked.
 */
package com.example.diget.manager.ui.events

import com.example.diget.shared.network.dto.TicketTypeImageDto

internal class RemoveTicketTypeImageAction(
  private val onRemoveExistingImage: Function1<Int, Unit>,
  private val image: TicketTypeImageDto,
) : Function0<Unit> {
  public override operator fun invoke() {
    onRemoveExistingImage.invoke(image.id)
  }
}
