package com.example.diget.logistics

/**
 * Maps every item to null, whatever the item is.
 */
internal object ClientShipmentsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
