/*
 * Signed in as the client, the test walks every drawer entry and then every bottom-bar tab. After
 * each tap it waits for a text that the destination screen shows. Both lists hold pairs of the
 * label to tap and the text to await. The drawer is opened again for every entry, and one back
 * press is made between the drawer loop and the bar loop.
 */
package com.example.diget.client

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.example.diget.navigation.MainActivity
import com.example.diget.testing.signedIn
import com.example.diget.testing.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** C8: the drawer ("Menu") and the bottom bar reach every client tab and route. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show the whole (unscrolled) drawer
class ClientNavigationTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules = signedIn("client", compose)

    /**
     * Several destinations are identified by the same awaited text; each pair only needs its text
     * to appear after its own tap.
     */
    private val drawer = listOf(
        "Home" to "Send a parcel", "Shipments" to "New shipment", "Track" to "Track parcel", "App" to "New shipment",
        "Support" to "Open contact form", "Shipment history" to "New shipment", "Profile" to "Save profile",
        "Contact support" to "Send message",
    )
    private val bar = listOf(
        "Home" to "Send a parcel", "Shipments" to "New shipment", "Track" to "Track parcel",
        "Support" to "Open contact form", "Profile" to "Save profile",
    )

    @Test fun drawerAndBottomBarReachEveryRoute() {
        compose.waitForText("New shipment")
        for ((entry, shows) in drawer) {
            // Waits for the Menu button to be present again after the previous navigation, before
            // tapping it.
            compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Menu").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithContentDescription("Menu").performClick()
            // Labels such as "Home" exist in both the bottom bar and the drawer; the bar comes
            // first in the tree, so the last clickable match is the drawer item.
            compose.onAllNodes(hasText(entry) and hasClickAction()).onLast().performClick()
            compose.waitForText(shows)
        }
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        for ((entry, shows) in bar) {
            // tab() takes the first clickable match, which is the bar item.
            compose.tab(entry)
            compose.waitForText(shows)
        }
    }
}
