/*
 * Maps an index to the key computed for the item in items at that position.
 */
package com.example.diget.logistics

internal class ClientShipmentsItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
