/*
 * Turns a per-item key function into an index lookup on the list.
 */
package com.example.diget.logistics

internal class DeviceSearchItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
