/*
 * Runs MainActivity under Robolectric with the driver's stored session already in place. It checks
 * two things: that startup skips login and paints buttons in the cached theme colour, and that a
 * search survives an expired access token. The RuleChain makes AppSession the outer rule, so its
 * setup runs before the compose rule launches the activity. buttonColour renders the decor view
 * into a bitmap and reads one pixel, so the first test can compare the drawn colour with the theme
 * value. The refresh test runs in two phases on the same token store: first with a valid refresh
 * token, then with a broken one.
 */
package com.example.diget.auth

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.example.diget.navigation.MainActivity
import com.example.diget.testing.AppSession
import com.example.diget.testing.TestBackend
import com.example.diget.testing.waitForText
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A1 start and A8 token refresh, with the seed driver's tokens stored before MainActivity starts. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SignedInSessionTest {
    private val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())
    private val session = AppSession("driver")
    /**
     * Outer rules wrap inner ones, so the session's before() completes before the activity starts,
     * and its after() runs after the activity is torn down.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(session).around(compose)

    /** The colour drawn just inside the left end of the button labelled [text]. */
    private fun buttonColour(text: String): Int {
        val bounds = compose.onNodeWithText(text).fetchSemanticsNode().boundsInWindow
        var pixel = 0
        // Drawing the view must happen on the UI thread, and the lambda returns nothing, so the
        // pixel is passed out through the local var.
        compose.runOnUiThread {
            val view = compose.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // Sample point: a button with window bounds starting at x=16 and spanning y 100..148
            // is read at (24, 124).
            pixel = bitmap.getPixel(bounds.left.toInt() + 8, bounds.center.y.toInt())
        }
        return pixel
    }

    @Test fun storedStaffRoleStartsInStaffGraphPaintedInSiteConfigColours() {
        compose.waitForText(STAFF_HOME)
        assertFalse(compose.shows(LOGIN_TITLE))
        // The seed site-config's mobile_theme.primary_button, kept in DataStore and painted on buttons.
        val primary = Color(0xFFE4572E)
        // Polls because the theme reaches DataStore asynchronously after startup; each poll reads
        // the cache again through runBlocking.
        compose.waitUntil(10_000) {
            runBlocking { session.container.themeRepository.getCachedTheme() }.colors.primaryButton == primary
        }
        // A separate wait is needed, because the colour can be cached before recomposition has
        // painted it on the button.
        compose.waitUntil(10_000) { buttonColour("Search") == primary.toArgb() }
    }

    @Test fun expiredAccessTokenIsRefreshedAndRetriedElseTokensAreCleared() {
        val store = session.container.tokenStore
        compose.waitForText("DG100001")
        val before = store.accessToken
        TestBackend.backend.expireAccessTokens()
        compose.field("Search packages", "DG100003")
        compose.tap("Search")
        // Waiting for the old result to leave first shows that the list was actually replaced by
        // the retried search.
        compose.waitUntil(10_000) { !compose.shows("DG100001") }
        compose.waitForText("DG100003")
        assertFalse(compose.shows("Please sign in again."))
        // A changed access token shows that a refresh happened, not just a retry with the old
        // token.
        compose.waitUntil(10_000) { store.accessToken != before }

        // Keeps the current access token but swaps in an invalid refresh token, so the next forced
        // refresh fails; the test expects the re-login message and cleared tokens.
        store.saveTokens(access = store.accessToken!!, refresh = "not-a-refresh-token")
        TestBackend.backend.expireAccessTokens()
        compose.tap("Search")
        compose.waitForText("Please sign in again.")
        assertNull(store.accessToken)
    }
}
