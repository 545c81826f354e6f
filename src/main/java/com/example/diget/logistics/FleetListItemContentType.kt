package com.example.diget.logistics

// Maps a lazy list index to the content type of the item at that index.
class FleetListItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * index must lie within items; contentType may return null.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
