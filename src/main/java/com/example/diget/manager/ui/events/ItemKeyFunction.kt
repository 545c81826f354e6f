/*
 * Maps a list index to a key by applying key to items[index]; an out-of-range index throws.
 */
package com.example.diget.manager.ui.events

class ItemKeyFunction(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
