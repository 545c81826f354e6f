/*
 * Tests the device login from the signed-out screen with DEV-1. The first test has a wrong
 * password show the server's message, then signs in with the right one and signs out. The second
 * test gives a location fix first, so the hub can report a successful ping. It then saves LTI,
 * searches, assigns a freshly created package, and has the manager cancel that package through the
 * backend. Advancing the clock then shows the hub stopping. field pulls string values out of the
 * backend's JSON replies.
 */
package com.example.diget.device

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.example.diget.navigation.MainActivity
import com.example.diget.testing.giveLocationFix
import com.example.diget.testing.TestBackend
import com.example.diget.testing.signedIn
import com.example.diget.testing.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The hub's column does not scroll: a phone-sized screen keeps the lists and Sign out on screen.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class DeviceHubTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules = signedIn(null, compose)

    /**
     * Both fields are cleared first, because the second sign-in reuses the fields from the failed
     * attempt.
     */
    private fun signInDevice(password: String) {
        compose.onNodeWithText("Device ID").performTextClearance()
        compose.onNodeWithText("Device ID").performTextInput("DEV-1")
        compose.onNodeWithText("Device password").performTextClearance()
        compose.onNodeWithText("Device password").performTextInput(password)
        compose.onNodeWithText("Sign in device").performClick()
    }

    private fun openDeviceLogin() {
        compose.waitForText("Logistics device login")
        compose.onNodeWithText("Logistics device login").performClick()
        compose.waitForText("Sign in device")
    }

    @Test
    fun wrongPasswordShowsServerDetailThenDeviceSignsIn() {
        openDeviceLogin()
        signInDevice("wrong-pass")
        compose.waitForText("Invalid device credentials.")
        compose.onNodeWithText("Sign in device").assertExists()

        signInDevice("device-pass")
        compose.waitForText("Device DEV-1")
        compose.waitForText("LTI: 10s")
        compose.onNodeWithText("Invalid device credentials.").assertDoesNotExist()
        // Without location permission there is no fix, so no ping is sent.
        compose.waitForText("GPS: ON · Waiting for GPS…")

        compose.onNodeWithText("Sign out").performClick()
        compose.waitForText("Logistics device login")
    }

    @Test
    fun hubPingsSavesSearchesAssignsAndStopsOnTerminalPackage() {
        // Given before sign-in, so the hub's first ping already has a fix.
        giveLocationFix()
        // A new package, created by the manager, gives a unique tracking code in created status.
        val created = TestBackend.call("manager", "POST", "logistics/packages/", """{"recipient_name":"Hub ${System.nanoTime()}"}""")
        val id = field(created, "id")
        val code = field(created, "tracking_code")

        openDeviceLogin()
        signInDevice("device-pass")
        compose.waitForText("GPS: ON · Ping OK")
        compose.onNodeWithText("Save LTI").performClick()
        compose.waitForText("GPS: ON · LTI saved")

        // A single character triggers the minimum-length message. performTextInput appends, so the
        // next line makes the query "AB12CDE", which is expected to match a row.
        compose.onNodeWithText("Search packages").performTextInput("A")
        compose.onNodeWithText("Refresh package list").performClick()
        compose.waitForText("Enter at least 2 characters")
        compose.onNodeWithText("Search packages").performTextInput("B12CDE")
        compose.onNodeWithText("Refresh package list").performClick()
        compose.waitForText("AB12CDE · ", substring = true)
        compose.onNodeWithText("Enter at least 2 characters").assertDoesNotExist()
        // Cleared so the query becomes exactly the new tracking code.
        compose.onNodeWithText("Search packages").performTextClearance()
        compose.onNodeWithText("Search packages").performTextInput(code)
        compose.onNodeWithText("Refresh package list").performClick()
        compose.waitForText("$code · created")
        compose.onNodeWithText("$code · created").performClick()
        compose.waitForText("GPS: ON · Assigned package $code")

        // Cancelling makes the assigned package terminal.
        cancel(id)
        // 11 000 ms is just past the 10s the hub displays, so the hub runs again and sees the
        // terminal package.
        compose.mainClock.advanceTimeBy(11_000)
        compose.waitForText("GPS: OFF · Stopped (terminal package)")
    }

    /** The manager cancels the package through the ops-OTP flow. */
    private fun cancel(id: String) {
        // Three calls in order: request a challenge, confirm it using the otp_debug value from the
        // reply as the code, then cancel the package.
        val challenge = TestBackend.call("manager", "POST", "auth/ops-otp/request",
            """{"purpose":"package_status_action","payload":{"package_id":"$id","action":"cancel"}}""")
        TestBackend.call("manager", "POST", "auth/ops-otp/confirm",
            """{"challenge_id":"${field(challenge, "challenge_id")}","purpose":"package_status_action","code":"${field(challenge, "otp_debug")}"}""")
        TestBackend.call("manager", "POST", "logistics/packages/$id/cancel/", "{}")
    }

    private fun field(json: String, name: String) =
        Regex("\"$name\"\\s*:\\s*\"([^\"]+)\"").find(json)!!.groupValues[1]
}
