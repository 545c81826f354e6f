/*
 * A function object that gives null as the key for every item.
 */
package com.example.diget.logistics

object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
