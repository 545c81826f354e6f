/*
 * Holds the manager route patterns and builds concrete routes for the ones with parameters. Each
 * builder fills the placeholders of its pattern with a URL-encoded value, so a pattern and its
 * builder must change together.
 */
package com.example.diget.navigation

import java.net.URLEncoder

/**
 * The constant routes are plain strings with no arguments; only the five patterns that contain
 * braces take values.
 */
object ManagerRoutes {
    const val HOME = "manager_home"
    const val EVENTS = "manager_events"
    const val EVENT_DETAIL = "manager_event_detail/{eventId}"
    const val EVENT_TICKETS = "manager_event_tickets/{eventId}?eventTitle={eventTitle}"
    const val TICKET_LOOKUP = "manager_ticket_lookup"
    const val EVENT_CALENDAR = "manager_event_calendar"
    const val SUBSCRIPTIONS = "manager_subscriptions"
    const val PACKAGE_DETAIL = "manager_package_detail/{packageId}"
    const val PROFILE = "manager_profile"
    const val KYC = "manager_kyc"
    const val WALLET = "manager_wallet"
    const val POS = "manager_pos"
    const val POS_PRODUCTS = "manager_pos_products"
    const val POS_CHARGES = "manager_pos_charges"
    const val POS_CHARGE_DETAIL = "manager_pos_charge/{token}"
    const val POS_SALES = "manager_pos_sales"
    const val CHECK_IN_SCANNER = "manager_check_in_scanner"
    const val EVENT_MANAGEMENT = "manager_event_management"
    const val EVENT_ANALYTICS = "manager_event_analytics"
    const val STAFF_ACTIVITY = "manager_staff_activity"
    const val VEHICLE_DETAIL = "manager_vehicle_detail/{vehicleId}"
    const val PAYOUTS = "manager_payouts"
    const val STATEMENTS = "manager_transaction_statements"
    const val USER_LOOKUP = "manager_user_lookup"
    const val USER_MANAGEMENT = "manager_user_management"
    const val BILLING = "manager_billing"

    fun posChargeDetailRoute(token: String): String =
        "manager_pos_charge/${encode(token)}"

    fun eventDetailRoute(eventId: String): String = "manager_event_detail/${encode(eventId)}"

    fun packageDetailRoute(packageId: String): String = "manager_package_detail/${encode(packageId)}"

    fun vehicleDetailRoute(vehicleId: String): String = "manager_vehicle_detail/${encode(vehicleId)}"

    /**
     * An omitted title still emits the query key: eventTicketsRoute("42") gives
     * manager_event_tickets/42?eventTitle= with an empty value.
     */
    fun eventTicketsRoute(eventId: String, eventTitle: String = ""): String =
        "manager_event_tickets/${encode(eventId)}?eventTitle=${encode(eventTitle)}"

    /**
     * Form encoding turns a space into '+' and '/' into %2F, so a value stays inside one path
     * segment or query value.
     */
    private fun encode(value: String): String =
        URLEncoder.encode(value, Charsets.UTF_8.name())
}
