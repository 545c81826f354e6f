/*
 * Runs the driver's logistics screens in MainActivity against the test backend: package search and
 * paging, in-transit deliveries, the full delivery from pickup to proof of delivery, refused
 * out-of-order steps, vehicles, shifts, dispatch plans, scanning and server errors. Fixtures are
 * created through TestBackend as the manager, and the screens are driven as the driver. The
 * AppSession rule is outermost in the RuleChain, so the driver session exists before the activity
 * starts. The private helpers combine scrolling with tapping, waiting for text and replacing field
 * text; settle and reload hold each step until the screen's loading text is gone. Drawer entries
 * are reached by their labels, as they stand, through menu.
 */
package com.example.diget.staff

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.example.diget.logistics.lookupScannedPackage
import com.example.diget.navigation.MainActivity
import com.example.diget.testing.giveLocationFix
import com.example.diget.testing.AppSession
import com.example.diget.testing.TestBackend
import com.example.diget.testing.waitForText
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Driver jobs S1-S7 from MainActivity, signed in as the seed driver (a phone-sized screen shows the whole drawer). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StaffLogisticsTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    private val session = AppSession("driver")
    @get:Rule val rules: RuleChain = RuleChain.outerRule(session).around(compose)

    private fun menu(entry: String) {
        compose.onNodeWithContentDescription("Menu").performClick()
        // waitForIdle lets the drawer finish opening, so the entry exists when it is tapped.
        compose.waitForIdle()
        compose.onNodeWithText(entry).performClick()
    }

    /**
     * performScrollTo brings a node below the fold into view on the phone-sized screen before the
     * click.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun see(vararg texts: String) = texts.forEach { compose.waitForText(it) }

    private fun see(text: String, substring: Boolean) = compose.waitForText(text, substring)

    /**
     * performTextReplacement replaces any earlier text, so a field that is used twice holds only
     * the new value.
     */
    private fun field(label: String, value: String) = compose.onNodeWithText(label).performScrollTo().performTextReplacement(value)

    /** A package created by the manager; returns (id, tracking code). */
    private fun newPackage(name: String, pickedUp: Boolean = false): Pair<String, String> {
        val json = TestBackend.call("manager", "POST", "logistics/packages/",
            """{"recipient_name":"$name","recipient_phone":"+27 82 555 0000","recipient_address":"9 Test Street"}""")
        val id = Regex("\"id\"\\s*:\\s*\"([^\"]+)\"").find(json)!!.groupValues[1]
        val code = Regex("\"tracking_code\"\\s*:\\s*\"([^\"]+)\"").find(json)!!.groupValues[1]
        // With pickedUp set, the manager confirms the pickup through the API, so the package
        // starts at picked_up and later driver steps can be tested directly.
        if (pickedUp) TestBackend.call("manager", "POST", "logistics/packages/$id/confirm-pickup/", "{}")
        return id to code
    }

    /** Waits until the screen's reload (list, package or dispatch panel) has finished, so no line moves under a tap. */
    private fun settle(loading: String = "Loading…") =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(loading).fetchSemanticsNodes().isEmpty() }

    /**
     * reload taps and then waits for loading to end, so the next assertion sees the new results
     * instead of the old list.
     */
    private fun reload(button: String) = tap(button).also { settle() }

    private fun openPackage(code: String) {
        see("Search packages")
        field("Search packages", code)
        reload("Search")
        see(code)
        tap("Manage")
        see("Status: ", substring = true)
    }

    @Test fun packagesSearchPageAndOpen() {
        val tag = "Pager${System.nanoTime()}"
        val first = newPackage("$tag first")
        // The 21 tagged packages fill two pages, and "first", the oldest, is expected on page 2.
        repeat(20) { newPackage("$tag $it") }
        see("Search, SOP, and history")
        field("Search packages", tag)
        reload("Search")
        see("Page 1 of 2")
        reload("Next")
        see("Page 2 of 2", first.second)
        tap("Manage")
        see("Status: created", "Recipient: $tag first · 9 Test Street")
    }

    @Test fun deliveriesListInTransitOnly() {
        val tag = "Deliv${System.nanoTime()}"
        val waiting = newPackage("$tag waiting")
        val moving = newPackage("$tag moving", pickedUp = true)
        // The driver's check-in moves the picked-up package to in transit, so only that package
        // should appear under deliveries; the one still at created must not.
        TestBackend.call("driver", "POST", "logistics/mobile/packages/${moving.first}/check-in/", """{"latitude":"1.5","longitude":"2.5"}""")
        menu("Master calendar")
        see("In-transit and dispatched")
        field("Search packages", tag)
        reload("Search")
        see(moving.second)
        assertTrue(compose.onAllNodesWithText(waiting.second).fetchSemanticsNodes().isEmpty())
    }

    @Test fun packageDetailDeliversPackage() {
        val (id, code) = newPackage("Detail ${System.nanoTime()}")
        // The location fix is given before the package opens, ahead of the GPS check-in below.
        giveLocationFix()
        openPackage(code)
        tap("Confirm pickup")
        see("Pickup confirmed", "Status: picked_up")
        tap("GPS check-in")
        see("Checked in", "Status: in_transit")
        tap("Send delivery OTP")
        see("Delivery OTP sent to +27 82 555 0000.")
        // The OTP goes to the recipient's phone number, so it is read from the test backend's
        // record for this package.
        field("Delivery OTP", TestBackend.backend.lastDeliveryOtp(id)!!)
        tap("Verify OTP")
        see("Delivery OTP verified") // the reloaded package, after which the buttons are enabled again
        tap("Upload POD photo")
        // A temporary .jpg file holding four bytes is created to be returned as the chosen photo.
        val photo = File.createTempFile("pod", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        val activity = shadowOf(compose.activity)
        // The upload button starts a GET_CONTENT request that Robolectric records. receiveResult
        // then returns RESULT_OK with the file's URI, as if a user had picked it.
        val request = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        see("Proof of delivery uploaded.")
        // settle waits for the package reload after the upload, so Complete delivery is tapped on
        // the refreshed screen.
        settle()
        tap("Complete delivery")
        see("Delivery completed", "Status: delivered")
        // The manager's copy of the package must contain an entry with source delivery.
        assertTrue(TestBackend.call("manager", "GET", "logistics/packages/$id/").contains("\"source\":\"delivery\""))
    }

    @Test fun packageDetailRefusesOutOfOrderSteps() {
        val (id, code) = newPackage("Refuse ${System.nanoTime()}", pickedUp = true)
        openPackage(code)
        tap("Complete delivery")
        see("Verify the delivery OTP first.")
        tap("Send delivery OTP")
        see("Delivery OTP sent to +27 82 555 0000.")
        // The typed OTP always differs from the issued one: "111111" if that was "000000",
        // otherwise "000000".
        field("Delivery OTP", if (TestBackend.backend.lastDeliveryOtp(id) == "000000") "111111" else "000000")
        tap("Verify OTP")
        see("Invalid delivery OTP.")
        tap("Confirm pickup")
        // Confirming pickup on a package that is already picked up is refused, and the refusal
        // names the status.
        see("Pickup can't be confirmed for a picked_up package.")
    }

    @Test fun vehiclesListAndDetail() {
        menu("Wallet")
        see("Vehicles")
        see("XY34FGH")
        // Rows are found by their "Role board" text. The first row's detail must show the first
        // registration that the API lists, so the screen and the API are expected to use the same
        // order.
        val rows = compose.onAllNodesWithText("Role board")
        val list = TestBackend.call("driver", "GET", "logistics/vehicles/")
        val firstReg = Regex("\"registration_number\"\\s*:\\s*\"([^\"]+)\"").find(list)!!.groupValues[1]
        rows[0].performClick()
        see("History", firstReg)
    }

    @Test fun vehicleShiftStartsAndEnds() {
        menu("POS")
        see("Vehicle shift")
        // The registration is typed in lower case, and the assigned and active lines must show it
        // in upper case.
        field("Vehicle registration", "xy34fgh")
        tap("Start shift")
        see("Assigned XY34FGH", "Active: XY34FGH")
        assertTrue(TestBackend.call("driver", "GET", "logistics/mobile/driver/shift/").contains("\"active\":true"))
        tap("End shift")
        see("Shift ended", "Vehicle registration")
        assertTrue(TestBackend.call("driver", "GET", "logistics/mobile/driver/shift/").contains("\"active\":false"))
    }

    @Test fun dispatchStartsAndCancels() {
        val (_, code) = newPackage("Dispatch ${System.nanoTime()}", pickedUp = true)
        menu("Field dispatch")
        see("No active plan", "$code · 9 Test Street")
        // Loading must finish before the toggles are touched, so they are not replaced under the
        // tap.
        settle("Loading dispatch…")
        val candidates = TestBackend.call("driver", "GET", "logistics/mobile/dispatch/candidates/")
        // The toggles are expected in the same order as the tracking codes from the candidates
        // API, so the position of this run's code selects its toggle; the code must be among the
        // candidates.
        val order = Regex("\"tracking_code\"\\s*:\\s*\"([^\"]+)\"").findAll(candidates).map { it.groupValues[1] }.toList()
        compose.onAllNodes(isToggleable())[order.indexOf(code)].performScrollTo().performClick()
        tap("Start dispatch")
        see("Dispatch plan started", "Plan active · 1 pending · 0 done")
        see("1. $code · 9 Test Street · pending")
        settle("Loading dispatch…")
        tap("Cancel plan")
        see("Plan cancelled", "No active plan")
        assertTrue(TestBackend.call("driver", "GET", "logistics/mobile/dispatch/").contains("\"active\":false"))
    }

    @Test fun scanLooksUpDecodedCode() {
        val (id, code) = newPackage("Scan ${System.nanoTime()}")
        menu("Scanner")
        see("Scan package", "Scan a package QR code")
        val opened = mutableListOf<String>()
        val error = mutableStateOf<String?>(null)
        val repo = session.container.logisticsRepository
        // The code is passed with a leading space and a trailing newline, which must be trimmed;
        // opened::add records each id that is opened.
        runBlocking { lookupScannedPackage(repo, " $code\n", mutableStateOf(false), mutableStateOf(null), error, opened::add) }
        assertEquals(listOf(id), opened)
        assertNull(error.value)
        // An unknown code must set the error and open nothing, so opened still holds one id.
        runBlocking { lookupScannedPackage(repo, "NOPE-1", mutableStateOf(false), mutableStateOf(null), error, opened::add) }
        assertEquals("No package with code NOPE-1.", error.value)
        assertEquals(1, opened.size)
    }

    @Test fun shiftAndDispatchShowServerErrors() {
        menu("POS")
        // An unknown registration must be refused with the server's message.
        field("Vehicle registration", "ZZ99ZZZ")
        tap("Start shift")
        see("No vehicle with registration ZZ99ZZZ.")
        menu("Field dispatch")
        see("No active plan")
        settle("Loading dispatch…")
        // Starting a dispatch with no package selected must show the selection message.
        tap("Start dispatch")
        see("Select at least one package.")
    }
}
