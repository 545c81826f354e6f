package com.example.diget.manager.ui.events

import com.example.diget.shared.network.dto.TicketTypeImageDto

/** Existing ticket type images have no content type. */
public object TicketTypeImageDefaultContentType : Function1<TicketTypeImageDto, Void?> {
  /**
   * Every existing image gets the same null content type.
   */
  public override operator fun invoke(it: TicketTypeImageDto): Nothing? = null
}
