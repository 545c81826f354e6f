/*
 * Navigation route strings for staff screens, plus builders that fill in their arguments.
 * Templated constants mark arguments with {name}. Each builder writes the same prefix by hand and
 * URL-encodes the value, so the two must be kept in step.
 */
package com.example.diget.navigation

import java.net.URLEncoder

/** STAFF destination routes and the direct-route helpers. */
object StaffRoutes {
    const val EVENTS = "staff_events"
    const val EVENT_DETAIL = "staff_event_detail/{eventId}"
    const val POS = "staff_pos"
    const val POS_CHARGES = "staff_pos_charges"
    const val POS_CHARGE_DETAIL = "staff_pos_charge/{token}"
    const val VEHICLE = "staff_vehicle"
    const val VEHICLE_SHIFT = "staff_vehicle_shift"
    const val SHIFTS = "staff_shifts"
    const val EVENT_CALENDAR = "staff_event_calendar"
    const val TICKET_LOOKUP = "staff_ticket_lookup"
    const val USER_LOOKUP = "staff_user_lookup"
    const val CHECK_IN_SCANNER = "staff_check_in_scanner"
    const val WALLET = "staff_wallet"
    const val VEHICLE_DETAIL = "staff_vehicle_detail/{vehicleId}"
    const val DISPATCH = "staff_dispatch"
    const val PACKAGE_DETAIL = "staff_package_detail/{packageId}"
    const val EVENT_TICKETS = "staff_event_tickets/{eventId}?eventTitle={eventTitle}"

    fun posChargeDetailRoute(token: String): String = "staff_pos_charge/${encode(token)}"
    fun eventDetailRoute(eventId: String): String = "staff_event_detail/${encode(eventId)}"
    fun packageDetailRoute(packageId: String): String = "staff_package_detail/${encode(packageId)}"
    fun vehicleDetailRoute(vehicleId: String): String = "staff_vehicle_detail/${encode(vehicleId)}"
    /**
     * An empty title still yields "?eventTitle=". For example, ("a b", "x") gives
     * "staff_event_tickets/a+b?eventTitle=x".
     */
    fun eventTicketsRoute(eventId: String, eventTitle: String = ""): String =
        "staff_event_tickets/${encode(eventId)}?eventTitle=${encode(eventTitle)}"

    /**
     * Form-style encoding turns "/" into "%2F" and a space into "+". Because of this, an ID
     * containing a slash stays inside one path segment.
     */
    private fun encode(value: String): String =
        URLEncoder.encode(value, Charsets.UTF_8.name())
}
