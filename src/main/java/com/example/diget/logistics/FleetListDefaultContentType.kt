package com.example.diget.logistics

// Default content type for list items: none.
object FleetListDefaultContentType : (Any?) -> Any? {
    /**
     * Ignores its argument and returns null for every item.
     */
    override fun invoke(item: Any?): Any? = null
}
