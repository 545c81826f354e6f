package com.example.diget.logistics

/**
 * Returns null for every item, whatever value it is given.
 */
internal object NullKeyDefault44 : (Any?) -> Any? {
    override fun invoke(p1: Any?): Nothing? = null
}
