/*
 * Drives the manager's user screens in MainActivity against the test backend: listing and
 * searching users, creating and editing a user through the dialog, rejected creates, the profile's
 * user lookup and the profile links to each account screen. Each test starts signed in as the
 * manager because signedIn wraps the compose rule. Where the screen's feedback is brief, such as a
 * snackbar, the result is also checked with a direct TestBackend call.
 */
package com.example.diget.manager.account

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.example.diget.navigation.MainActivity
import com.example.diget.testing.TestBackend
import com.example.diget.testing.answeringLate
import com.example.diget.testing.signedIn
import com.example.diget.testing.waitForText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** M7 user management (drawer "Users & Payroll"), M8 user lookup and M13 profile links. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ManagerUsersTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules = signedIn("manager", compose)

    /**
     * Polls for up to 10 seconds until no node carries the text. The unmerged tree is searched, so
     * text inside a merged row still counts until it is really gone.
     */
    private fun gone(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
    }

    /**
     * The field is cleared before typing, so each call replaces the query instead of adding to it;
     * without the clear, "maya" then "dube" would search for "mayadube".
     */
    private fun search(text: String) = compose.onNodeWithText("Search users").apply { performTextClearance() }.performTextInput(text)

    @Test fun listsSearchesCreatesAndEditsUsers() {
        compose.drawer("Users & Payroll")
        compose.waitForText("Maya Mokoena")
        // the "maya" list is answered after the "dube" one typed next: the "dube" rows stay
        compose.answeringLate("search=maya") {
            search("maya")
            search("dube")
            compose.waitForText("Daniel Dube")
            gone("Maya Mokoena")
        }
        compose.onNodeWithText("Daniel Dube").assertExists()
        // The nanoTime suffix makes the username and email unique on each run against the shared
        // backend, so this create never meets a duplicate.
        val name = "u${System.nanoTime()}"
        compose.onNodeWithText("Search users").performTextClearance()
        compose.onNodeWithText("Create user").performClick()
        compose.type("Email", "$name@example.com")
        compose.type("Username", name)
        compose.type("Password", "secret-pass")
        compose.type("First name", "Zola")
        compose.type("Last name", "Test$name")
        // Index 1 selects the second node reading "client", and performScrollTo brings it into
        // view on the long form before the tap.
        compose.onAllNodesWithText("client")[1].performScrollTo().performClick()
        compose.click("Create user")
        // the "Created …" snackbar is gone again after its short duration: the server and the list are what stay
        compose.waitUntil(10_000) { TestBackend.call("manager", "GET", "admin/users?search=$name").contains(name) }
        search(name)
        compose.waitForText("Zola Test$name")
        compose.waitForText("Role: client · Status: active")
        compose.onNodeWithText("Edit").performClick()
        // The role and status options are only matched inside the dialog, so the tap cannot land
        // on the same text on the screen behind it.
        compose.onNode(hasText("staff") and hasAnyAncestor(isDialog())).performClick()
        compose.onNode(hasText("suspended") and hasAnyAncestor(isDialog())).performClick()
        compose.onNodeWithText("Save").performClick()
        compose.waitForText("Updated $name@example.com.")
        compose.waitForText("Role: staff · Status: suspended")
        // The stored record is checked as well as the row, so an edit that only changed the screen
        // fails; the raw JSON serves as the assertion message.
        val stored = TestBackend.call("manager", "GET", "admin/users?search=$name")
        assertTrue(stored, stored.contains("\"status\":\"suspended\"") && stored.contains("\"last_name\":\"Test$name\""))
    }

    @Test fun rejectedCreatesShowTheirReason() {
        compose.drawer("Users & Payroll")
        compose.waitForText("Maya Mokoena")
        compose.onNodeWithText("Create user").performClick()
        compose.type("Email", "dup${System.nanoTime()}@example.com")
        compose.type("Username", "driver")
        // The five-character password must be refused with the required-fields message. After the
        // longer password is typed, the create reaches the duplicate check, which refuses the
        // existing username "driver".
        compose.type("Password", "short")
        compose.click("Create user")
        compose.waitForText("Email, username, and password (8+ chars) are required.")
        compose.type("Password", "-long-enough")
        compose.click("Create user")
        compose.waitForText("A user with that username already exists.")
        // After Retry, the "Cancel create" button shows that the create form is open again.
        compose.onNodeWithText("Retry").performClick()
        compose.waitForText("Cancel create")
    }

    @Test fun looksUpUsersFromTheProfile() {
        compose.profileLink("User lookup")
        compose.waitForText("User lookup")
        compose.onNodeWithText("Search users").performTextInput("dube")
        // With the staff role selected, "dube" finds the driver account; switching to manager and
        // searching again must drop it from the results.
        compose.onNodeWithText("staff").performClick()
        compose.onNodeWithText("Search").performClick()
        compose.waitForText("driver@diget.example")
        compose.onNodeWithText("manager").performClick()
        compose.onNodeWithText("Search").performClick()
        gone("driver@diget.example")
    }

    @Test fun profileLeadsToEachAccountScreen() {
        // Back goes through the activity's OnBackPressedDispatcher, as the system back key does.
        // Waiting for "User lookup" confirms the profile is showing again before the next link is
        // tapped.
        val back = { compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
        compose.drawer("My Profile")
        listOf("Billing" to "Banking details", "Payouts" to "Amount (Rands)", "KYC" to "KYC documents", "User lookup" to "Search users")
            .forEach { (link, shown) ->
                compose.onNodeWithText(link).performClick()
                compose.waitForText(shown)
                back()
                compose.waitForText("User lookup")
            }
    }
}
