/*
 * Compose test helpers for the client tests. tab taps the first clickable node with the label,
 * type replaces a field's text, and click waits for the label, then scrolls to it and taps it.
 */
package com.example.diget.client

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.example.diget.testing.waitForText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput

/** Taps the bottom-bar item [label] (the bar comes before the drawer in the tree). */
internal fun ComposeTestRule.tab(label: String) {
    // Index 0 throws if nothing matches; hasClickAction skips plain text that carries the same
    // label.
    onAllNodes(hasText(label) and hasClickAction())[0].performClick()
}

internal fun ComposeTestRule.type(label: String, text: String) {
    // Clearing first makes type replace the text rather than append to it.
    onNodeWithText(label).performScrollTo().performTextClearance()
    onNodeWithText(label).performTextInput(text)
}

internal fun ComposeTestRule.click(label: String) {
    // Waiting first avoids a failing lookup while the label is still loading.
    waitForText(label)
    onNodeWithText(label).performScrollTo().performClick()
}
