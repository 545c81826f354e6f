package com.example.diget.logistics

/**
 * Returns null for every item, whatever value it is given.
 */
internal object DeviceSearchDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
