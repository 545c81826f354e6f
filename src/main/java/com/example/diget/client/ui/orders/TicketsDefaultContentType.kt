/*
 * A content-type function that returns null for every item, whatever its value.
 */
package com.example.diget.client.ui.orders

object TicketsDefaultContentType : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? =
        null
}
