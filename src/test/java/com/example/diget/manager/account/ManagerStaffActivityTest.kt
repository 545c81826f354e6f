/*
 * Checks the manager's staff activity screen against the test backend. The manager creates a
 * package through the API and the driver checks it in through the API, so the screen must list
 * that check-in, open a map link when tapped and follow the type filter. The compose rule is built
 * first and handed to signedIn, and the rule from signedIn is the one JUnit runs. Each step relies
 * on the one before it: the filter taps assume the check-in row has already loaded.
 */
package com.example.diget.manager.account

import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.diget.navigation.MainActivity
import com.example.diget.testing.TestBackend
import com.example.diget.testing.answeringLate
import com.example.diget.testing.signedIn
import com.example.diget.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** M9 staff activity (drawer "Staff Activity"): a driver's GPS check-in shows, opens on the map, filters by type. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ManagerStaffActivityTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules = signedIn("manager", compose)

    @Test fun showsADriversCheckInOnTheMap() {
        val pkg = TestBackend.call("manager", "POST", "logistics/packages/", """{"recipient_name":"Activity ${System.nanoTime()}"}""")
        // The id and tracking code are taken from the raw create response by regex, and !! fails
        // the test at once if either field is missing.
        val id = Regex("\"id\"\\s*:\\s*\"([^\"]+)\"").find(pkg)!!.groupValues[1]
        val code = Regex("\"tracking_code\"\\s*:\\s*\"([^\"]+)\"").find(pkg)!!.groupValues[1]
        TestBackend.call("driver", "POST", "logistics/mobile/packages/$id/check-in/", """{"latitude":"-26.2041","longitude":"28.0473"}""")
        compose.drawer("Staff Activity")
        compose.waitForText("Checked in $code")
        compose.onNodeWithText("Checked in $code").performClick()
        // Tapping the row starts another activity instead of changing the screen. Robolectric
        // records the intent rather than launching it, so the intent is read back from the shadow
        // and its action and URI are compared with the check-in's coordinates.
        compose.activityRule.scenario.onActivity {
            val intent = shadowOf(it).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("https://www.openstreetmap.org/?mlat=-26.2041&mlon=28.0473#map=16/-26.2041/28.0473", intent.dataString)
        }
        compose.onNodeWithText("Shifts").performClick()
        // The shift filter must remove the package row, and waitUntil polls for up to 10 seconds
        // because the list reloads asynchronously.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Checked in $code").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Package").performClick()
        compose.waitForText("Checked in $code")
        // The "Shifts" list is answered after the "Package" one tapped next: the package rows stay.
        compose.answeringLate("type=shift") {
            compose.onNodeWithText("Shifts").performClick()
            compose.onNodeWithText("Package").performClick()
            compose.waitForText("Checked in $code")
        }
        compose.onNodeWithText("Checked in $code").assertExists()
    }
}
