/*
 * These are the route patterns for the client navigation graph, plus builders that fill them. Each
 * pattern names its arguments in braces for Navigation to match. The matching builder writes the
 * same path with every argument passed through encode, so a slash, question mark or ampersand
 * inside an ID or search term stays within one argument. Patterns and builders are kept in step by
 * hand, so a changed prefix or parameter name in one breaks matching with the other.
 */
package com.example.diget.navigation

import java.net.URLEncoder

object ClientRoutes {
    const val HOME = "client_home"
    const val EVENTS = "client_events"
    /**
     * Calling eventsListRoute with its defaults gives client_events_list?search=&city=, with both
     * values empty.
     */
    const val EVENTS_LIST = "client_events_list?search={search}&city={city}"
    const val EVENT_CALENDAR = "client_event_calendar"
    const val SECTION_EVENTS = "client_section_events?sectionSlug={sectionSlug}"
    const val EVENT_DETAIL = "client_event_detail/{eventId}"
    const val CART = "client_cart"
    const val CHECKOUT = "client_checkout"
    /**
     * The order ID travels in the path, while the payment ID and checkout URL travel in the query
     * under the names paymentId and url.
     */
    const val CHECKOUT_POLLING = "client_checkout_polling/{orderId}?paymentId={paymentId}&url={checkoutUrl}"
    const val CHECKOUT_SUCCESS = "client_checkout_success/{orderId}"
    const val CHECKOUT_FAIL = "client_checkout_fail/{orderId}"
    const val ORDERS = "client_orders"
    const val ORDER_DETAIL = "client_order_detail/{orderId}"
    const val TICKETS = "client_tickets"
    const val TICKET_DETAIL = "client_ticket_detail/{ticketId}"
    const val EVENT_FORUM = "client_event_forum/{eventId}"
    const val WISHLIST = "client_wishlist"
    /**
     * Calling walletRoute() with no token yields client_wallet?posToken= with an empty value.
     */
    const val WALLET = "client_wallet?posToken={posToken}"
    const val PROFILE = "client_profile"
    const val SUPPORT = "client_support"
    const val SHIPMENT_DETAIL = "client_shipment_detail/{shipmentId}"

    fun shipmentDetailRoute(shipmentId: String): String =
        "client_shipment_detail/${encode(shipmentId)}"

    fun eventsListRoute(search: String = "", city: String = ""): String =
        "client_events_list?search=${encode(search)}&city=${encode(city)}"

    fun eventDetailRoute(eventId: String): String = "client_event_detail/${encode(eventId)}"

    fun sectionEventsRoute(sectionSlug: String): String =
        "client_section_events?sectionSlug=${encode(sectionSlug)}"

    /**
     * An order ID of A/1 becomes A%2F1, so it stays one path segment, and the checkout URL's own ?
     * and & are percent-encoded so it remains the single url value.
     */
    fun checkoutPollingRoute(orderId: String, paymentId: String, checkoutUrl: String): String =
        "client_checkout_polling/${encode(orderId)}?paymentId=${encode(paymentId)}&url=${encode(checkoutUrl)}"

    fun checkoutSuccessRoute(orderId: String): String = "client_checkout_success/${encode(orderId)}"

    fun checkoutFailRoute(orderId: String): String = "client_checkout_fail/${encode(orderId)}"

    fun orderDetailRoute(orderId: String): String = "client_order_detail/${encode(orderId)}"

    fun ticketDetailRoute(ticketId: String): String = "client_ticket_detail/${encode(ticketId)}"

    fun eventForumRoute(eventId: String): String = "client_event_forum/${encode(eventId)}"

    fun walletRoute(posToken: String = ""): String = "client_wallet?posToken=${encode(posToken)}"

    /**
     * Form encoding with a space sent as %20, so "New York" is sent as "New%20York" and
     * Navigation's own decode gives the space back.
     */
    private fun encode(value: String): String =
        URLEncoder.encode(value, Charsets.UTF_8.name()).replace("+", "%20")
}
