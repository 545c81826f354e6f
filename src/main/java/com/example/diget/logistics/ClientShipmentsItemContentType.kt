/*
 * Adapts an item-based contentType function so that it takes an index into items instead.
 */
package com.example.diget.logistics

internal class ClientShipmentsItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
