package com.example.diget

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.diget.navigation.MainActivity
import com.example.diget.testing.saveScreenshot
import com.example.diget.testing.signedIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start (not part of the suite: surefire runs classes named *Test): starts the stand-in
 * backend, launches MainActivity under Robolectric with the API base URL setting pointed at it,
 * prints the texts of the first screen and writes target/screenshots/launch.png.
 *   -Dlaunch.user=client|driver|manager   sign in as that seed account first
 *   -Dlaunch.link=diget://...             start from that deep link
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules = signedIn(System.getProperty("launch.user")?.takeIf { it.isNotBlank() }, compose)

    @Test
    fun launch() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val intent = Intent(context, MainActivity::class.java)
        System.getProperty("launch.link")?.takeIf { it.isNotBlank() }?.let {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(it)
        }
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            compose.waitForIdle()
            Thread.sleep(1500)
            compose.waitForIdle()
            val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
                .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
            println("== first screen texts:")
            texts.forEach { println("  $it") }
            scenario.onActivity { println("== screenshot: ${it.saveScreenshot("launch.png").absolutePath}") }
        }
    }
}
