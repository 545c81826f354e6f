/*
 * Client tab checks, each run from a restored client session. Track shows a not-found message,
 * then a known token's details. Home's count and first row are compared with the backend's
 * shipment list, and each Home shortcut is followed. The contact form goes through required-field
 * and email validation before success. A push token is registered without a fresh login.
 */
package com.example.diget.client

import android.content.Context
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.example.diget.navigation.MainActivity
import com.example.diget.shared.push.PushTokenSource
import com.example.diget.testing.TestBackend
import com.example.diget.testing.signedIn
import com.example.diget.testing.waitForText
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C3 track, C4 home, C5 support and contact form, C7 push token on a restored session. */
@RunWith(RobolectricTestRunner::class)
class ClientTabsTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules = signedIn("client", compose)

    @Test fun tracksParcelByToken() {
        compose.tab("Track")
        // The unknown token is tried first, so the not-found path is covered before the valid one.
        compose.type("Tracking token", "trk-unknown")
        compose.click("Track parcel")
        compose.waitForText("No parcel with this tracking token.")
        compose.type("Tracking token", "trk-dg100001")
        compose.click("Track parcel")
        compose.waitForText("Recipient: Thabo Khumalo")
        compose.onNodeWithText("DG100001").assertExists()
    }

    @Test fun homeCountsShipmentsAndLeadsOn() {
        // Reads the backend list first, so the expected count and first row come from the same
        // data the screen loads. Result 0 is taken to be the row Home shows.
        val shipments = JSONObject(TestBackend.call("client", "GET", "logistics/shipments/")).getJSONArray("results")
        compose.tab("Home")
        compose.waitForText("Your shipments: ${shipments.length()}")
        val latest = shipments.getJSONObject(0)
        // Home rows are labelled "tracking code · status".
        compose.click("${latest.getString("tracking_code")} · ${latest.getString("status")}")
        compose.waitForText("Status: ${latest.getString("status")}")
        // Each shortcut leaves Home, so the test returns there before trying the next one.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.click("Send a parcel")
        compose.waitForText("New shipment")
        compose.tab("Home")
        compose.click("Track a parcel")
        compose.waitForText("Track parcel")
        compose.tab("Home")
        compose.click("Get help")
        compose.waitForText("Frequently asked questions")
    }

    @Test fun showsFaqAndSendsContactForm() {
        compose.tab("Support")
        compose.waitForText("How do I track a parcel?")
        compose.click("Open contact form")
        compose.waitForText("Send us a message")
        // the FAQ loads above the form and would move the button under a tap
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Loading…").fetchSemanticsNodes().isEmpty() }
        // Submitting with empty fields gives the required-fields message. After that only the
        // email is wrong, and fixing it alone succeeds because the other typed values are kept.
        compose.click("Send message")
        compose.waitForText("Fill in all contact fields.")
        compose.type("Name", "Chloe")
        compose.type("Email", "not-an-email")
        compose.type("Subject", "Late parcel")
        compose.type("Message", "Where is it?")
        compose.click("Send message")
        compose.waitForText("Enter a valid email address.")
        compose.type("Email", "chloe@example.com")
        compose.click("Send message")
        compose.waitForText("Thanks — we received your message.")
    }

    @Test fun registersPushTokenForRestoredSession() {
        compose.waitForText("New shipment")
        // The test relies on a fresh PushTokenSource over the application context yielding the
        // same token the app registered.
        val token = PushTokenSource(ApplicationProvider.getApplicationContext<Context>()).token()
        // Registration is asynchronous, so the backend's stored tokens are polled.
        compose.waitUntil(10_000) { token in TestBackend.backend.deviceTokens("client") }
    }
}
