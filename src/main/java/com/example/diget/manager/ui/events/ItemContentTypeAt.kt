/*
 * Adapts a per-item content-type function into a lookup by index over items.
 */
package com.example.diget.manager.ui.events

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
