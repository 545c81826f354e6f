/*
 * As the client, the first test triggers form validation, creates a shipment through the form, and
 * checks that the backend list contains it. The second test creates a shipment through the API,
 * schedules its pickup from the detail screen, and checks that a picked_up shipment refuses a
 * pickup change. Recipient names include nanoTime, so repeated runs against the same backend do
 * not match each other's rows.
 */
package com.example.diget.client

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.example.diget.navigation.MainActivity
import com.example.diget.testing.TestBackend
import com.example.diget.testing.signedIn
import com.example.diget.testing.waitForText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C1 shipments tab (client_cart) and C2 shipment detail (client_shipment_detail/{id}). */
@RunWith(RobolectricTestRunner::class)
class ClientShipmentsTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules = signedIn("client", compose)

    @Test fun listsAndCreatesShipments() {
        // The seeded list must load before the form is used.
        compose.waitForText("Lerato Mahlangu", substring = true)
        compose.click("New shipment")
        // Submitting the empty form first shows the required-field message.
        compose.click("Create shipment")
        compose.waitForText("Recipient name is required.")
        val name = "Recipient ${System.nanoTime()}"
        compose.type("Recipient name", name)
        compose.type("Recipient phone", "+27 82 555 0111")
        compose.type("Recipient email", "r@example.com")
        compose.type("Recipient address", "5 Loop Street, Cape Town")
        compose.click("Create shipment")
        compose.click("New shipment")
        compose.waitForText("created · $name")
        assertTrue(TestBackend.call("client", "GET", "logistics/shipments/").contains(name))
    }

    @Test fun schedulesPickupOnItsOwnShipmentOnly() {
        val name = "Pickup ${System.nanoTime()}"
        // The shipment is created outside the UI, so the list on screen does not include it yet.
        TestBackend.call("client", "POST", "logistics/shipments/", """{"recipient_name":"$name","recipient_address":"1 A Road"}""")
        compose.waitForText("picked_up · Lerato Mahlangu")
        // Leaving the Shipments tab and returning brings back a list that includes the shipment
        // created through the API.
        compose.tab("Home")
        compose.tab("Shipments")
        compose.waitForText("created · $name")
        compose.click("created · $name")
        compose.waitForText("Status: created")
        // ISO-8601 UTC instants in a future year.
        compose.type("Pickup window start", "2031-02-01T09:00:00Z")
        compose.type("Pickup window end", "2031-02-01T12:00:00Z")
        compose.click("Save pickup")
        compose.waitForText("Pickup schedule saved")
        // Saving the window moves a created shipment to pickup_requested.
        compose.waitForText("Status: pickup_requested")
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.click("picked_up · Lerato Mahlangu")
        compose.waitForText("Status: picked_up")
        // Only the start is edited; the expected refusal comes from the picked_up status.
        compose.type("Pickup window start", "2031-02-01T09:00:00Z")
        compose.click("Save pickup")
        compose.waitForText("Pickup can't be changed for a picked_up shipment.")
    }
}
