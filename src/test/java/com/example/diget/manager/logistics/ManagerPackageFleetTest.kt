package com.example.diget.manager.logistics

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.diget.navigation.MainActivity
import com.example.diget.testing.AppSession
import com.example.diget.testing.TestBackend
import com.example.diget.testing.waitForText
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Manager jobs M3 (package detail) and M4 (fleet, vehicle detail), whose delete and purge close the
 * screen after the network call. Effects run on a StandardTestDispatcher so that they resume on the
 * main thread as in the app (the default one resumes on OkHttp's thread, where navigation throws);
 * with it a scroll animation never settles, so the screen is tall enough that nothing scrolls.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class ManagerPackageFleetTest {
    private val compose = createAndroidComposeRule(MainActivity::class.java, StandardTestDispatcher())
    @get:Rule val rules: RuleChain = RuleChain.outerRule(AppSession("manager")).around(compose)
    private val s = ManagerSteps(compose, scroll = false)

    @Test fun packageDetailPickupOtpActionDeleteAndRestore() {
        val (id, code) = s.newPackage("Detail ${System.nanoTime()}")
        s.openPackage(code)
        compose.waitForText("Status: created")
        s.click("Confirm pickup")
        compose.waitForText("Pickup confirmed")
        compose.waitForText("Status: picked_up")
        s.click("Action: dispatch")
        compose.waitForText("OTP DEBUG: ", substring = true)
        s.input("OTP for dispatch", TestBackend.backend.lastOpsOtp!!)
        s.click("Confirm dispatch")
        compose.waitForText("Applied dispatch")
        compose.waitForText("Status: in_transit")
        s.click("Delete package")
        s.waitGone("Delete package")
        assertTrue(s.api("GET", "logistics/packages/$id/").contains("\"is_deleted\":true"))
        compose.waitForText("Manage")
        s.input("Search packages", code)
        s.switch()
        s.oneRowThenManage()
        s.click("Restore package")
        compose.waitForText("Package restored")
        compose.waitForText("Delete package")
        assertTrue(s.api("GET", "logistics/packages/$id/").contains("\"is_deleted\":false"))
    }

    /** Vehicle PU12RGE is seeded for this test alone (no endpoint creates vehicles): it ends purged. */
    @Test fun fleetDeleteRestoreAndPurgeAfterOtp() {
        val reg = "PU12RGE"
        compose.onNodeWithText("Fleet").performClick()
        compose.waitForText(reg)
        s.click(reg)
        compose.waitForText("Delete vehicle")
        s.click("Delete vehicle")
        s.waitGone("Delete vehicle")
        s.switch()
        compose.waitForText(reg)
        s.click(reg)
        compose.waitForText("Restore vehicle")
        s.click("Restore vehicle")
        compose.waitForText("Vehicle restored")
        s.click("Request purge OTP")
        compose.waitForText("OTP DEBUG: ", substring = true)
        s.input("Purge OTP", TestBackend.backend.lastOpsOtp!!)
        s.click("Purge vehicle")
        s.waitGone("Purge vehicle")
        assertTrue(s.api("GET", "logistics/vehicles/?search=$reg").contains("\"count\":0"))
        assertTrue(s.api("GET", "logistics/vehicles/?search=$reg&deleted=1").contains("\"count\":0"))
    }
}
