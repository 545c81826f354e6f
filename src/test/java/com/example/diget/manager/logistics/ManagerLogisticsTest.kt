/*
 * Exercises the manager's logistics screens (store dashboard, package list, drivers, scanner and
 * fleet) against the test backend. The AppSession rule is outermost in the RuleChain, so the
 * manager session exists before the compose rule launches MainActivity. ManagerSteps supplies the
 * shared taps, text input, regex field reads and raw API calls. Expected values such as counts,
 * loads and ids are read from the API first, and then the screen must show the same values.
 * Scanning is tested by calling lookupScannedPackage directly with the session's repository.
 */
package com.example.diget.manager.logistics

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.example.diget.logistics.lookupScannedPackage
import com.example.diget.navigation.MainActivity
import com.example.diget.testing.AppSession
import com.example.diget.testing.TestBackend
import com.example.diget.testing.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Manager jobs M1, M2, M5, M6 and the error paths of the logistics screens, as the seed manager. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ManagerLogisticsTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    private val session = AppSession("manager")
    @get:Rule val rules: RuleChain = RuleChain.outerRule(session).around(compose)
    private val s = ManagerSteps(compose)

    @Test fun warehouseOverviewShowsCountsAndCreatesPackage() {
        // s.field reads the value after "total_packages" as text whether it is quoted or not, so
        // total is a String; the check after the create turns it into a number with toInt().
        val total = s.field(s.api("GET", "logistics/dashboard/"), "total_packages")
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Store Dashboard").performClick()
        compose.waitForText("Warehouse overview")
        compose.waitForText("Total packages: $total")
        compose.waitForText("Active drivers: ", substring = true)
        val name = "Overview ${System.nanoTime()}"
        s.click("New package")
        s.input("Recipient name", name)
        s.input("Recipient address", "5 Dock Road")
        s.input("Sender name", "Dock Sender")
        s.click("Create package")
        compose.waitForText("created · $name")
        // The overview must refresh after the create; for example, 40 packages before means "Total
        // packages: 41" after.
        compose.waitForText("Total packages: ${total.toInt() + 1}")
        // Spaces in the name become + in the query string, and the search must find exactly one
        // package with the sender name that was saved.
        val created = s.api("GET", "logistics/packages/?search=${name.replace(' ', '+')}")
        assertTrue(created, created.contains("\"count\":1") && created.contains("\"sender_name\":\"Dock Sender\""))
    }

    /** With frames held from the tap, the list's first load finishes between two frames; the counts still come. */
    @Test fun overviewCountsComeWhenTheListLoadsBetweenFrames() {
        val total = s.field(s.api("GET", "logistics/dashboard/"), "total_packages")
        compose.onNodeWithText("Fleet").performClick()
        compose.waitForText("XY34FGH")
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.waitForText("Store Dashboard")
        // With autoAdvance off, frames are only drawn when the test advances the clock. The loop
        // advances one frame at a time, at most 200 times, until the "Search packages" field shows
        // that the list has composed. The two-second sleep then lets the list's load finish in
        // real time while no frame is drawn. Afterwards, autoAdvance is turned back on so the
        // counts can appear.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText("Store Dashboard").performClick()
        repeat(200) { if (compose.onAllNodesWithText("Search packages").fetchSemanticsNodes().isEmpty()) compose.mainClock.advanceTimeByFrame() }
        Thread.sleep(2_000)
        compose.waitForIdle()
        compose.mainClock.autoAdvance = true
        compose.waitForText("Total packages: $total")
    }

    @Test fun packagesSearchFilterDeletedPagingAndOpen() {
        val tag = "Paging${System.nanoTime()}"
        // Twenty-two tagged packages are created. The first is then picked up and the second
        // deleted, which leaves 21 live packages over two pages: "22", the newest, is expected on
        // page 1 and the picked-up "1" on page 2.
        val ids = (1..22).map { s.newPackage("$tag $it").first }
        s.api("POST", "logistics/packages/${ids[0]}/confirm-pickup/")
        s.api("DELETE", "logistics/packages/${ids[1]}/")
        compose.waitForText("Manage")
        s.input("Search packages", tag)
        s.click("Search")
        compose.waitForText("Page 1 of 2")
        compose.waitForText("created · $tag 22")
        s.click("Next")
        compose.waitForText("Page 2 of 2")
        compose.waitForText("picked_up · $tag 1")
        // The status filter narrows the search to the single picked-up package, so there is one
        // page and no created rows.
        s.input("Status filter", "picked_up")
        s.click("Search")
        compose.waitForText("Page 1 of 1")
        compose.waitForText("picked_up · $tag 1")
        assertTrue(compose.onAllNodesWithText("created · $tag 3").fetchSemanticsNodes().isEmpty())
        // The status filter is cleared and the only toggle is flipped to list deleted packages.
        // Only "$tag 2", the one deleted package, may appear, which the count of nodes containing
        // "$tag " (with its trailing space) checks.
        compose.onNodeWithText("Status filter").performScrollTo().performTextReplacement("")
        s.switch()
        compose.waitForText("created · $tag 2")
        assertEquals(1, compose.onAllNodesWithText("$tag ", substring = true).fetchSemanticsNodes().size)
        s.click("created · $tag 2")
        compose.waitForText("Deleted by manager")
        compose.waitForText("Restore package")
        // The bulk packages leave the live lists as they were for the other tests.
        ids.drop(2).forEach { s.api("DELETE", "logistics/packages/$it/") }
    }

    @Test fun driversTabListsDriversWithVehicleAndLoad() {
        val drivers = s.api("GET", "logistics/drivers/")
        // The response is cut at the seed driver's entry so that the field and the regex read that
        // driver. In the regex, ^[^}]* stops the match from crossing a closing brace, so a later
        // driver's vehicle is never taken; with no vehicle there is no match and "—" is expected.
        val driver = drivers.substring(drivers.indexOf("\"username\":\"driver\""))
        val load = s.field(driver, "active_package_count")
        val vehicle = Regex("^[^}]*\"vehicle\":\\{[^}]*\"registration_number\":\"([^\"]+)").find(driver)?.groupValues?.get(1) ?: "—"
        compose.onNodeWithText("Drivers").performClick()
        compose.waitForText("driver@diget.example")
        compose.waitForText("Vehicle: $vehicle · Active packages: $load")
    }

    /** The camera can't run here: the screen renders, and the decoded text goes the camera callback's way. */
    @Test fun scanTabRendersAndDecodedCodeOpensPackage() {
        compose.onNodeWithText("Scan").performClick()
        compose.waitForText("Scan a package QR code")
        compose.waitForText("Allow camera")
        // The expected id comes from the backend's own lookup of the same code.
        val expected = s.field(s.api("GET", "logistics/packages/lookup/?code_value=DG100003"), "id")
        var opened: String? = null
        val error = mutableStateOf<String?>(null)
        runBlocking {
            // The code is passed with spaces around it, so the lookup must trim them; the callback
            // records the id of the package it opens.
            lookupScannedPackage(session.container.logisticsRepository, " DG100003 ", mutableStateOf(false), mutableStateOf<String?>(null), error) { opened = it }
        }
        assertEquals(expected, opened)
        assertEquals(null, error.value)
    }

    /** Error paths: the server's reason is shown and nothing is applied without a confirmed OTP. */
    @Test fun rejectedInputsAndMissingOtpShowTheReason() {
        compose.waitForText("Manage")
        s.click("New package")
        s.click("Create package")
        compose.waitForText("Recipient name is required.")

        val (id, code) = s.newPackage("Errors ${System.nanoTime()}")
        s.openPackage(code)
        s.click("Action: cancel")
        compose.waitForText("OTP DEBUG: ", substring = true)
        // The typed OTP always differs from the one just issued: "111111" if the last OTP was
        // "000000", otherwise "000000".
        s.input("OTP for cancel", if (TestBackend.backend.lastOpsOtp == "000000") "111111" else "000000")
        s.click("Confirm cancel")
        compose.waitForText("Invalid OTP code.")
        // The package still has status created, so the rejected OTP applied nothing.
        assertTrue(s.api("GET", "logistics/packages/$id/").contains("\"status\":\"created\""))

        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Fleet").performClick()
        compose.waitForText("XY34FGH")
        compose.onNodeWithText("XY34FGH").performClick()
        // Purging without first requesting an OTP must be refused with a prompt.
        s.click("Purge vehicle")
        compose.waitForText("Request OTP first")

        val lookupError = mutableStateOf<String?>(null)
        runBlocking {
            // An unknown code must set the error state, and the callback is empty because nothing
            // should open.
            lookupScannedPackage(session.container.logisticsRepository, "NOPE404", mutableStateOf(false), mutableStateOf<String?>(null), lookupError) {}
        }
        assertEquals("No package with code NOPE404.", lookupError.value)
    }
}
