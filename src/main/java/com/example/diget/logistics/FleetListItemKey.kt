package com.example.diget.logistics

// Maps a lazy list index to the key of the item at that index.
class FleetListItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * index must lie within items, and key must return non-null.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
