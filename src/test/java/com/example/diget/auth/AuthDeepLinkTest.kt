package com.example.diget.auth

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.platform.app.InstrumentationRegistry
import com.example.diget.navigation.MainActivity
import com.example.diget.testing.AppSession
import com.example.diget.testing.TestBackend
import com.example.diget.testing.waitForText
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A6 reset-password link and L1 commerce links, delivered as the singleTask MainActivity receives
 * a link while it runs (onNewIntent), signed out on the login screen.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AuthDeepLinkTest {
    private val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())
    private val session = AppSession(null)
    @get:Rule val rules: RuleChain = RuleChain.outerRule(session).around(compose)

    private fun open(uri: String) = compose.runOnUiThread {
        val activity = compose.activity
        val launchIntent = activity.intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        // ActivityScenario finds its activity by the launch intent that onNewIntent replaced.
        activity.intent = launchIntent
    }

    @Test fun resetLinkSetsNewPasswordThatSignsIn() {
        val name = "reset${System.nanoTime()}"
        runBlocking {
            session.container.authRepository.register(name, "$name@example.com", "first-pass")
            session.container.authRepository.forgotPassword("$name@example.com")
            session.container.authRepository.logout()
        }
        compose.waitForText(LOGIN_TITLE)
        open("diget://reset-password?token=${TestBackend.backend.lastResetToken}")
        compose.waitForText("Reset password")
        compose.field("New password", "second-pass")
        compose.tap("Set new password")
        compose.waitForText("Your password has been reset. You can now sign in.")
        compose.tap("Back to sign in")
        compose.signIn(name, "second-pass")
        compose.waitForText(CLIENT_HOME)
    }

    @Test fun checkoutPaymentAndPosLinksAreConsumedInPlace() {
        compose.waitForText(LOGIN_TITLE)
        listOf(
            "diget://checkout/success?order_id=42",
            "diget://payments/cancel?payment_transaction_id=tx-1",
            "diget://pos/charge-1",
        ).forEach { uri ->
            open(uri)
            compose.waitForIdle()
            compose.waitForText(LOGIN_TITLE)
        }
    }
}
