/*
 * Turns a per-item content-type function into an index lookup on the given list.
 */
package com.example.diget.logistics

internal class DeviceSearchItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
