/*
 * A stateless function that returns null for every item, whatever its value.
 */
package com.example.diget.logistics

internal object ClientShipmentsDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
