/*
 * Turns an item-level content-type function into an index lookup over items.
 */
package com.example.diget.client.ui.orders

class TicketsItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    /**
     * An index outside items throws rather than returning null.
     */
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
