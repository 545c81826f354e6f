package com.example.diget.manager.ui.events

/** Maps an item index to the key of the existing image at that position. */
public class TicketTypeImageItemKey(
  private val key: Function1<Any, Any>,
  private val items: List<Any>,
) : Function1<Int, Any> {
  /**
   * Lazy list keys must be unique, so two images with the same key would break the list.
   */
  public override fun invoke(index: Int): Any = key.invoke(items.get(index))
}
