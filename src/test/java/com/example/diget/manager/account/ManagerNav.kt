package com.example.diget.manager.account

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.diget.testing.TestBackend
import org.junit.rules.ExternalResource

/** Opens the manager drawer ("Menu") and taps [item]. */
fun ComposeTestRule.drawer(item: String) {
    waitUntil(10_000) { onAllNodesWithContentDescription("Menu").fetchSemanticsNodes().isNotEmpty() }
    onNodeWithContentDescription("Menu").performClick()
    onNodeWithText(item).performClick()
}

/** Drawer "My Profile", then the profile's [link] button. */
fun ComposeTestRule.profileLink(link: String) {
    drawer("My Profile")
    onNodeWithText(link).performClick()
}

fun ComposeTestRule.type(label: String, text: String) = onNodeWithText(label).performScrollTo().performTextInput(text)

fun ComposeTestRule.click(label: String) = onNodeWithText(label).performScrollTo().performClick()

/** A manager account of its own (banking saves lock once per manager), created by the seed manager. */
class FreshManager : ExternalResource() {
    val username = "mgr${System.nanoTime()}"
    override fun before() {
        TestBackend.call("manager", "POST", "admin/users",
            """{"username":"$username","email":"$username@diget.example","password":"$username-pass","role":"manager"}""")
    }
}
