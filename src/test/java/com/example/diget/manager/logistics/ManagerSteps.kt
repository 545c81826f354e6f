package com.example.diget.manager.logistics

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.diget.testing.TestBackend
import com.example.diget.testing.waitForText

/** Steps of the manager logistics tests; [scroll] = false where the screen is tall enough (no scroll animation). */
class ManagerSteps(private val compose: ComposeTestRule, private val scroll: Boolean = true) {
    fun api(method: String, path: String, json: String? = null) = TestBackend.call("manager", method, path, json)
    fun field(json: String, key: String) = Regex("\"$key\":\"?([^\",}]*)").find(json)!!.groupValues[1]

    /** Creates a package as the manager; returns (id, tracking code). */
    fun newPackage(name: String): Pair<String, String> =
        api("POST", "logistics/packages/", """{"recipient_name":"$name","recipient_address":"7 Quay Street"}""")
            .let { field(it, "id") to field(it, "tracking_code") }

    private fun node(text: String) = compose.onNodeWithText(text).let { if (scroll) it.performScrollTo() else it }
    fun click(text: String) { compose.waitForText(text); node(text).performClick() }
    fun input(label: String, value: String) { node(label).performTextInput(value) }
    fun switch() { compose.onNode(isToggleable()).performClick() }
    fun waitGone(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
    }

    fun oneRowThenManage() {
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Manage").fetchSemanticsNodes().size == 1 }
        click("Manage")
    }

    /** Searches the package list (once loaded) for [code] and opens the one row. */
    fun openPackage(code: String) {
        compose.waitForText("Manage")
        input("Search packages", code)
        click("Search")
        oneRowThenManage()
        compose.waitForText("Status: ", substring = true)
    }
}
