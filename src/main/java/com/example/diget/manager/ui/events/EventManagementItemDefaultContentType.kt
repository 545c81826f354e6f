package com.example.diget.manager.ui.events

// Default content type for list items: none.
object EventManagementItemDefaultContentType : Function1<Any?, Any?> {
    /**
     * Every item, including a null one, maps to null.
     */
    override fun invoke(item: Any?): Any? = null
}
