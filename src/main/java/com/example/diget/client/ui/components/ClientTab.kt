/*
 * Lists the drawer destinations, each paired with the label text the drawer shows for it.
 */
package com.example.diget.client.ui.components

enum class ClientTab(val label: String) {
    DISCOVER("Home"),
    CART("Shipments"),
    CALENDAR("Track"),
    TICKETS("Support"),
    WALLET("App"),
    PROFILE("Profile"),
}
