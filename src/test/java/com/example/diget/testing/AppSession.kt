package com.example.diget.testing

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.example.diget.shared.DigetAppContainer
import com.example.diget.shared.network.ApiResult
import com.example.diget.stubs.FakeAndroidKeyStore
import com.example.diget.stubs.StubBackend
import java.io.File
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** One stand-in backend per test JVM; the app's API base URL setting points at it. */
object TestBackend {
    val backend: StubBackend by lazy {
        StubBackend.start().also { System.setProperty("diget.api.base.url", it.baseUrl) }
    }
    private val http = HttpClient.newHttpClient()

    /**
     * Calls the backend as the seed account [username] over plain HTTP, for setup that another
     * role would do (e.g. a manager creating a package before a driver's test); returns the body.
     */
    fun call(username: String, method: String, path: String, json: String? = null): String {
        val login = send(null, "POST", "auth/login", """{"username":"$username","password":"$username-pass"}""")
        val token = Regex("\"access\"\\s*:\\s*\"([^\"]+)\"").find(login)?.groupValues?.get(1)
            ?: error("login as $username failed: $login")
        return send(token, method, path, json)
    }

    private fun send(token: String?, method: String, path: String, json: String?): String {
        val request = HttpRequest.newBuilder(URI.create(backend.baseUrl + path))
            .method(method, json?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
            .header("Content-Type", "application/json")
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .build()
        val response = http.send(request, HttpResponse.BodyHandlers.ofString())
        check(response.statusCode() < 300) { "$method $path: ${response.statusCode()} ${response.body()}" }
        return response.body()
    }
}

/**
 * Starts the stand-ins; with [username], signs in through the app's own AuthRepository (seed
 * passwords are "<username>-pass") before the activity starts, so the app opens that role's graph.
 */
class AppSession(private val username: String? = null) : ExternalResource() {
    lateinit var container: DigetAppContainer

    override fun before() {
        drainComposeDispatcher()
        FakeAndroidKeyStore.install()
        val context = ApplicationProvider.getApplicationContext<Context>()
        container = DigetAppContainer(context, TestBackend.backend.baseUrl, enableLogging = false)
        container.tokenStore.clear()
        if (username != null) {
            val result = runBlocking { container.authRepository.login(username, "$username-pass") }
            check(result is ApiResult.Success) { "sign-in as $username failed: $result" }
        }
    }
}

/**
 * Robolectric clears the main looper between tests, which can drop a dispatch that Compose's
 * process-wide AndroidUiDispatcher.Main has already scheduled (a state written as a test ends); it
 * then never dispatches again and every later compose test stalls "not idle" (robolectric#7055).
 * Running its dispatch callback before a test drains it and clears the flags.
 */
private fun drainComposeDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
    val callback = dispatcher.javaClass.getDeclaredField("dispatchCallback").apply { isAccessible = true }
    (callback.get(dispatcher) as Runnable).run()
}

/** The session rule around the compose rule: the session is set up before the activity starts. */
fun signedIn(username: String?, compose: TestRule): RuleChain =
    RuleChain.outerRule(AppSession(username)).around(compose)

/** Grants location permission and gives Robolectric's LocationManager a GPS fix. */
fun giveLocationFix() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val locations = shadowOf(app.getSystemService(LocationManager::class.java))
    locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
        latitude = -26.2041; longitude = 28.0473; time = System.currentTimeMillis()
    })
}

/**
 * Runs [block] while the backend holds its answers to requests whose path and query contain
 * [uriPart] for 1.5 s, then waits until those late answers have landed and been applied.
 */
fun ComposeTestRule.answeringLate(uriPart: String, block: () -> Unit) {
    TestBackend.backend.answerDelayMillis = { if (uriPart in it) 1_500L else 0L }
    try {
        block()
        Thread.sleep(2_500)
        waitForIdle()
    } finally {
        TestBackend.backend.answerDelayMillis = { 0L }
    }
}

/** Waits until [text] shows (network calls run on OkHttp's threads). */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 10_000) {
    waitUntil(timeoutMillis) {
        onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }
}

/**
 * Draws the activity's window into a PNG. Compose's captureToImage() times out under Robolectric,
 * so the view tree is drawn into a bitmap; with graphicsMode=NATIVE it is real Skia output.
 */
fun Activity.saveScreenshot(name: String): File {
    val view = window.decorView
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val file = File(System.getProperty("screenshots.dir", "target/screenshots"), name)
    file.parentFile.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}
