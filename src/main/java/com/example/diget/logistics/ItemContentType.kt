/*
 * Maps an index to the content type computed for items[index].
 */
package com.example.diget.logistics

class ItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
