/*
 * Key function that returns null for every item passed in.
 */
package com.example.diget.manager.ui.events

private object NoItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
