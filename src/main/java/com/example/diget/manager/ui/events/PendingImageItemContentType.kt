package com.example.diget.manager.ui.events

/** Maps an item index to the content type of the pending image at that position. */
public class PendingImageItemContentType(
  private val contentType: Function1<Any, Any?>,
  private val items: List<Any>,
) : Function1<Int, Any?> {
  /**
   * Throws IndexOutOfBoundsException if the index is outside the items list.
   */
  public override fun invoke(index: Int): Any? = contentType.invoke(items.get(index))
}
