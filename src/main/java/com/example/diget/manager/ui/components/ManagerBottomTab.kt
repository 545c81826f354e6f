/*
 * Lists the manager bottom-bar tabs, each carrying the text shown as its label.
 */
package com.example.diget.manager.ui.components

enum class ManagerBottomTab(val label: String) {
    TICKETS("Packages"),
    MANAGE_EVENTS("Fleet"),
    CALENDAR("Drivers"),
    SCANNER("Scan")
}
