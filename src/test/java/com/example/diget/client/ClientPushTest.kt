package com.example.diget.client

import android.content.Context
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.example.diget.navigation.MainActivity
import com.example.diget.shared.push.PushTokenSource
import com.example.diget.testing.TestBackend
import com.example.diget.testing.signedIn
import com.example.diget.testing.waitForText
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C7: a client login registers the device's push token (POST me/device-tokens). */
@RunWith(RobolectricTestRunner::class)
class ClientPushTest {
    // Effects run on a standard test dispatcher, so they resume on the main thread as in the app
    // (the default unconfined one would resume the login effect on OkHttp's thread).
    @OptIn(ExperimentalTestApi::class)
    private val compose = createAndroidComposeRule(MainActivity::class.java, StandardTestDispatcher())
    @get:Rule val rules = signedIn(null, compose)

    @Test fun registersPushTokenAfterClientLogin() {
        compose.type("Username", "client")
        compose.type("Password", "client-pass")
        compose.click("Sign in")
        compose.waitForText("New shipment")
        val token = PushTokenSource(ApplicationProvider.getApplicationContext<Context>()).token()
        compose.waitUntil(10_000) { token in TestBackend.backend.deviceTokens("client") }
    }
}
