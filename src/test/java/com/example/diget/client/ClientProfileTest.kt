/*
 * As a signed-in client on the Profile tab, the test first has a bad phone number rejected, then
 * saves a new title and reads it back from the backend. It then switches the active service
 * provider and confirms through the backend that exactly one provider is active and that it is the
 * expected one. Finally it opens and closes the QR dialog. Every backend read happens only after
 * the screen has shown its success text.
 */
package com.example.diget.client

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.diget.navigation.MainActivity
import com.example.diget.testing.TestBackend
import com.example.diget.testing.signedIn
import com.example.diget.testing.waitForText
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C6 profile (client_profile): edit and save, service providers, client-ID QR. */
@RunWith(RobolectricTestRunner::class)
class ClientProfileTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules = signedIn("client", compose)

    @Test fun editsProfileSwitchesProviderAndShowsQr() {
        compose.tab("Profile")
        compose.waitForText("client@diget.example")
        compose.type("Contact number", "abc")
        compose.click("Save profile")
        compose.waitForText("Enter a valid phone number for contact_number_1.")
        compose.type("Contact number", "+27 82 555 0101")
        // nanoTime modulo 100000 gives at most five digits; for example, ...123456789 becomes "Dr
        // 56789". Each run uses a different value, so the assertion cannot pass on a title left
        // over from an earlier run.
        val title = "Dr ${System.nanoTime() % 100000}"
        compose.type("Title", title)
        compose.click("Save profile")
        compose.waitForText("Profile saved")
        assertEquals(title, JSONObject(TestBackend.call("client", "GET", "me/profile")).getString("title"))

        // Whichever of the two provider names is not currently marked active is the one that
        // Switch is expected to activate.
        val other = if (compose.onAllNodesWithText("Diget Logistics (active)").fetchSemanticsNodes().isEmpty())
            "Diget Logistics" else "Diget Express"
        compose.click("Switch")
        compose.waitForText("$other (active)")
        val providers = JSONObject(TestBackend.call("client", "GET", "me/service-providers")).getJSONArray("results")
        // single() throws unless exactly one provider has is_active true.
        val active = (0 until providers.length()).map { providers.getJSONObject(it) }.single { it.getBoolean("is_active") }
        assertEquals(other, active.getString("name"))

        compose.click("Show QR code")
        compose.waitForText("QR code")
        compose.onNodeWithContentDescription("Client ID QR").assertExists()
        compose.onNodeWithText("Close").performClick()
    }
}
