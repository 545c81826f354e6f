/*
 * Each test runs as a newly created manager, because saving banking details locks them for that
 * account. The first test saves banking, uploads two KYC documents through a document picker
 * simulated by Robolectric, and requests a payout. It then checks through the backend that the
 * account number was stored and locked. The second test starts with nothing saved: it finds
 * uploads and payouts disabled, has a short account number rejected, and confirms that banking is
 * still unlocked.
 */
package com.example.diget.manager.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.example.diget.navigation.MainActivity
import com.example.diget.testing.TestBackend
import com.example.diget.testing.signedIn
import com.example.diget.testing.waitForText
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** M10 billing, M11 payouts and M12 KYC, each test as a manager of its own (banking locks once saved). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ManagerBillingTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    private val manager = FreshManager()
    /**
     * FreshManager is the outer rule, so the account exists before signedIn signs in with its
     * username.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(manager).around(signedIn(manager.username, compose))

    /**
     * Back presses return to the profile's links between sections.
     */
    private fun back() = compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** Taps the first [button] of the KYC list and answers the document picker with [file]. */
    private fun upload(button: String, file: File) {
        compose.onAllNodesWithText(button)[0].performScrollTo().performClick()
        compose.activityRule.scenario.onActivity {
            // Robolectric records the activity started for a result. The test checks that it is a
            // content picker, then returns the file's Uri as if the user had picked it.
            val started = shadowOf(it).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
            shadowOf(it).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        compose.waitForText("KYC document uploaded.")
    }

    /** Saves the banking form once the saved details have loaded (they would replace what is typed before). */
    private fun saveBanking(accountNumber: String) {
        // The details load after the screen opens and would overwrite typed text, so the helper
        // waits until no indeterminate progress indicator remains.
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty()
        }
        compose.type("Account holder", "Maya Mokoena")
        compose.type("Bank", "First Bank")
        compose.type("Account number", accountNumber)
        compose.type("Branch code", "250655")
        compose.click("Save")
    }

    @Test fun savesBankingUploadsKycAndRequestsAPayout() {
        compose.profileLink("Billing")
        compose.waitForText("Banking details")
        saveBanking("62001234567")
        compose.waitForText("Banking details saved and locked.")
        compose.waitForText("Saved and read-only. Contact an administrator to request a change.")
        back()
        compose.onNodeWithText("KYC").performClick()
        compose.waitForText("Identity document")
        val dir = File(System.getProperty("java.io.tmpdir"))
        // Test files are written to the temp directory. The second file gets a short fixed byte
        // sequence under a .png name.
        upload("Upload", File(dir, "id.pdf").apply { writeText("%PDF-1.4 id") })
        compose.waitForText("required · verified")
        upload("Upload", File(dir, "bank.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47)) })
        // After the second upload, both required rows read verified.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("required · verified").fetchSemanticsNodes().size == 2 }
        back()
        compose.onNodeWithText("Payouts").performClick()
        // Payouts stay disabled until the KYC gating message disappears.
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText("All required KYC documents", substring = true).fetchSemanticsNodes().isEmpty()
        }
        compose.type("Amount (Rands)", "125.50")
        // The tap goes to the second node with this text, not the first.
        compose.onAllNodesWithText("Request Payout")[1].performScrollTo().performClick()
        compose.waitForText("Payout requested.")
        val banking = TestBackend.call(manager.username, "GET", "admin/billing/banking")
        // The response is passed as the failure message, so a failed check shows what the server
        // returned.
        assertTrue(banking, banking.contains("\"account_number\":\"62001234567\"") && banking.contains("\"is_locked\":true"))
    }

    @Test fun refusesWhatTheServerOrStateDoesNotAllow() {
        compose.profileLink("KYC")
        compose.waitForText("Identity document")
        compose.onNodeWithText("Save banking details before uploading documents.").assertExists()
        compose.onAllNodesWithText("Upload")[0].assertIsNotEnabled()
        back()
        compose.onNodeWithText("Payouts").performClick()
        compose.waitForText("All required KYC documents must be verified before payouts are enabled.")
        compose.onAllNodesWithText("Request Payout")[1].assertIsNotEnabled()
        back()
        compose.onNodeWithText("Billing").performClick()
        compose.waitForText("Banking details")
        // "123" has three digits, fewer than the six the message requires.
        saveBanking("123")
        compose.waitForText("The account number must be 6 to 16 digits.")
        compose.onNodeWithText("Retry").performClick()
        compose.type("Promotion purchase id", "promo-1")
        compose.click("Pay from wallet")
        // The test expects this exact text after paying from the wallet.
        compose.waitForText("Diget manager API removed")
        val banking = TestBackend.call(manager.username, "GET", "admin/billing/banking")
        // The failed save must leave banking unlocked.
        assertTrue(banking, banking.contains("\"is_locked\":false"))
    }
}
