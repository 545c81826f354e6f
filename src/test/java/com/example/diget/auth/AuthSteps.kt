package com.example.diget.auth

import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.example.diget.testing.waitForText

/** Texts that only each role's start screen shows. */
internal const val CLIENT_HOME = "Create and track your packages"
internal const val STAFF_HOME = "Search, SOP, and history"
internal const val MANAGER_HOME = "Show deleted"
internal const val LOGIN_TITLE = "Sign in to your account"

internal fun ComposeTestRule.field(label: String, value: String) =
    onNodeWithText(label).performScrollTo().performTextReplacement(value)

internal fun ComposeTestRule.tap(text: String) = onNodeWithText(text).performScrollTo().performClick()

internal fun ComposeTestRule.signIn(username: String, password: String) {
    waitForText(LOGIN_TITLE)
    field("Username", username)
    field("Password", password)
    tap("Sign in")
}

internal fun ComposeTestRule.openMenuAndTap(item: String) {
    onNodeWithContentDescription("Menu").performClick()
    // The drawer slides in on the effect dispatcher, which waitUntil's frames drive.
    waitUntil(5_000) { onNodeWithText(item).isDisplayed() }
    onNodeWithText(item).performClick()
}

internal fun ComposeTestRule.shows(text: String) =
    onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

