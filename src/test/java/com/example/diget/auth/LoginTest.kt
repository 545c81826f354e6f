package com.example.diget.auth

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.example.diget.navigation.MainActivity
import com.example.diget.shared.network.dto.RefreshRequestDto
import com.example.diget.testing.AppSession
import com.example.diget.testing.TestBackend
import com.example.diget.testing.waitForText
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A2-A5, A7, A9 from the login screen of a signed-out MainActivity. Effects run on a standard test
 * dispatcher so that they resume on the main thread after a network call, as in the app.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LoginTest {
    private val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())
    private val session = AppSession(null)
    @get:Rule val rules: RuleChain = RuleChain.outerRule(session).around(compose)

    @Test fun wrongPasswordShowsErrorThenRightOneOpensRoleGraph() {
        compose.waitForText(LOGIN_TITLE)
        assertFalse(compose.shows("Continue with Google"))
        compose.signIn("manager", "wrong-pass")
        compose.waitForText("Invalid username or password.")
        compose.signIn("manager", "manager-pass")
        compose.waitForText(MANAGER_HOME)
        assertEquals("manager", session.container.authRepository.currentRole())
    }

    @Test fun otpChallengeCancelsThenVerifies() {
        compose.signIn("otp-client", "otp-pass")
        compose.waitForText("Verify sign-in")
        compose.tap("Cancel")
        compose.signIn("otp-client", "otp-pass")
        compose.waitForText("Verify sign-in")
        compose.field("OTP code", TestBackend.backend.lastLoginOtp!!)
        compose.tap("Verify")
        compose.waitForText(CLIENT_HOME)
    }

    @Test fun registerSignsNewClientIn() {
        val name = "reg${System.nanoTime()}"
        compose.waitForText(LOGIN_TITLE)
        compose.tap("Create an account")
        compose.waitForText("Create account")
        compose.field("Username", name)
        compose.field("Email", "$name@example.com")
        compose.field("Password", "register-pass")
        compose.tap("Register")
        compose.waitForText(CLIENT_HOME)
        assertEquals("client", session.container.authRepository.currentRole())
    }

    @Test fun forgotPasswordShowsServerDetail() {
        compose.waitForText(LOGIN_TITLE)
        compose.tap("Forgot password?")
        compose.waitForText("Forgot password")
        compose.field("Email", "nobody@example.com")
        compose.tap("Send reset link")
        compose.waitForText("If an account exists for nobody@example.com, we have sent a password reset link.")
    }

    @Test fun logoutFromEachRoleDrawer() {
        listOf(
            Triple("client", CLIENT_HOME, "Sign Out"),
            Triple("driver", STAFF_HOME, "Log out"),
            Triple("manager", MANAGER_HOME, "Logout"),
        ).forEach { (user, home, item) ->
            compose.signIn(user, "$user-pass")
            compose.waitForText(home)
            val refresh = session.container.tokenStore.refreshToken!!
            compose.openMenuAndTap(item)
            compose.waitForText(LOGIN_TITLE)
            assertNull(session.container.tokenStore.accessToken)
            // auth/logout ended the server session, so its refresh token no longer works.
            assertEquals(401, runBlocking { session.container.apiService.refresh(RefreshRequestDto(refresh)) }.code())
        }
    }
}
