/*
 * Hosts the app's single Compose screen. It builds the dependency container, loads the brand
 * theme, and turns deep-link intents into pending state that the navigation host consumes. Links
 * are parsed at creation and on each later intent into three observable slots: reset token,
 * checkout or payment callback, and POS token. Each slot is passed down with a callback that
 * clears it. The theme is painted from cache and then replaced by a refreshed copy. Because all of
 * these fields are Compose state, every write recomposes the content set in onCreate.
 */
package com.example.diget.navigation

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import com.example.diget.shared.DigetAppContainer
import com.example.diget.shared.branding.BrandThemeState
import com.example.diget.shared.branding.LocalBrandTheme
import com.example.diget.ui.theme.DigetTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Used only when the system property "diget.api.base.url" is unset.
 */
private const val DEFAULT_API_BASE_URL = "https://api.commerce.example/api/v1/"

class MainActivity : ComponentActivity() {
    private lateinit var appContainer: DigetAppContainer

    /**
     * Compose state, so a write from onNewIntent recomposes the content with the new value. Null
     * means nothing is pending.
     */
    private var pendingResetToken by mutableStateOf<String?>(null)
    /**
     * Same pattern as the reset token. It holds either an order id or a payment transaction id
     * with a success flag.
     */
    private var pendingCheckoutDeepLink by mutableStateOf<PendingCheckoutDeepLink?>(null)

    /** Token from a `diget://pos/<token>` deep link. */
    private var pendingPosToken by mutableStateOf<String?>(null)

    /**
     * Brand theme state for the whole app, read by [DigetTheme] and through [LocalBrandTheme].
     * Starts from the default theme.
     */
    private var brandThemeState by mutableStateOf(BrandThemeState.default())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be assigned before the theme coroutine and setContent, since both read its
        // repositories.
        appContainer = DigetAppContainer(
            context = this,
            apiBaseUrl = System.getProperty("diget.api.base.url") ?: DEFAULT_API_BASE_URL,
            enableLogging = false,
        )

        // Paint the cached palette first, then replace it with a refreshed one in the background.
        lifecycleScope.launch {
            // The repository call runs on IO. The assignment after it runs back on the lifecycle
            // scope's main dispatcher, so state writes stay on the main thread.
            val cached = withContext(Dispatchers.IO) { appContainer.themeRepository.getCachedTheme() }
            brandThemeState = cached
            // Overwrites the cached palette once the refresh returns. If the activity is destroyed
            // first, the scope is cancelled and the refresh is dropped.
            val fresh = withContext(Dispatchers.IO) { appContainer.themeRepository.refreshBrandTheme() }
            brandThemeState = fresh
        }

        // Handles the launching intent. Intents delivered to a running instance arrive through
        // onNewIntent instead.
        applyDeepLinkFromIntent(intent)

        // Default edge-to-edge, no custom system-bar styles.
        enableEdgeToEdge()

        setContent {
            val navController = rememberNavController()
            // Reading the state fields here subscribes the composition to them, so a new deep link
            // triggers recomposition.
            val resetToken = pendingResetToken
            val checkoutDeepLink = pendingCheckoutDeepLink
            val posToken = pendingPosToken

            // Provide the brand theme to every composable below.
            CompositionLocalProvider(LocalBrandTheme provides brandThemeState) {
                DigetTheme(state = brandThemeState) {
                    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                        val startDestination = resolveStartDestination(appContainer.authRepository)
                        // The consumed callbacks are remembered per activity, so the same lambdas
                        // survive recomposition. Each clears only its own slot, and a value stays
                        // pending until its callback runs.
                        DigetNavHost(
                            navController = navController,
                            authRepository = appContainer.authRepository,
                            eventsRepository = appContainer.eventsRepository,
                            commerceRepository = appContainer.commerceRepository,
                            meRepository = appContainer.meRepository,
                            supportRepository = appContainer.supportRepository,
                            staffRepository = appContainer.staffRepository,
                            managerRepository = appContainer.managerRepository,
                            logisticsRepository = appContainer.logisticsRepository,
                            deviceTokenRegistrar = appContainer.deviceTokenRegistrar,
                            startDestination = startDestination,
                            pendingResetToken = resetToken,
                            onPendingResetTokenConsumed    = remember(this@MainActivity) { { pendingResetToken = null } },
                            pendingCheckoutDeepLink        = checkoutDeepLink,
                            onPendingCheckoutDeepLinkConsumed = remember(this@MainActivity) { { pendingCheckoutDeepLink = null } },
                            pendingPosToken                = posToken,
                            onPendingPosTokenConsumed      = remember(this@MainActivity) { { pendingPosToken = null } },
                            modifier = Modifier.padding(innerPadding),
                        )
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see this one rather than the launch
        // intent.
        setIntent(intent)
        applyDeepLinkFromIntent(intent)
    }

    /**
     * Checkout and POS state always follow the new intent. The reset token is only replaced when
     * the intent carries neither a checkout link nor a POS token.
     */
    private fun applyDeepLinkFromIntent(intent: Intent?) {
        pendingCheckoutDeepLink = extractCheckoutDeepLink(intent)
        pendingPosToken = extractPosToken(intent)
        if (pendingCheckoutDeepLink == null && pendingPosToken == null) {
            pendingResetToken = extractResetToken(intent)
        }
    }

    /**
     * Reads the token from a `diget://pos/<token>` deep link path.
     * Returns null for any other shape or a blank token.
     */
    private fun extractPosToken(intent: Intent?): String? {
        val data = intent?.data ?: return null
        if (data.scheme != "diget" || data.host != "pos") return null
        return data.path?.trim('/')?.takeIf { it.isNotBlank() }
    }

    /**
     * Reads the `diget://reset-password?token=` deep link. The token is returned verbatim from
     * the `token` query parameter.
     */
    private fun extractResetToken(intent: Intent?): String? {
        val data = intent?.data ?: return null
        if (data.scheme == "diget" && data.host == "reset-password") {
            // No trimming or blank check here. A missing parameter gives null, while a present but
            // empty one is passed through as is.
            return data.getQueryParameter("token")
        }
        return null
    }

    /**
     * Reads `diget://checkout/{success|fail}?order_id=` and
     * `diget://payments/{success|cancel}?payment_transaction_id=` callbacks.
     * Returns null for any other shape or a blank id.
     */
    private fun extractCheckoutDeepLink(intent: Intent?): PendingCheckoutDeepLink? {
        val data = intent?.data ?: return null
        // This host check runs before the when, so the else branch handles only "checkout".
        if (data.scheme != "diget" || data.host !in setOf("checkout", "payments")) return null
        return when (data.host) {
            "payments" -> {
                // Surrounding whitespace is removed, and a missing or whitespace-only id becomes
                // "", which returns null before the path is looked at.
                val txId = data.getQueryParameter("payment_transaction_id")?.trim().orEmpty()
                if (txId.isEmpty()) return null
                // Payments accept "success" or "cancel". Any other path, including "fail", yields
                // null.
                when (data.path?.trim('/').orEmpty()) {
                    "success" -> PendingCheckoutDeepLink(paymentTransactionId = txId, success = true)
                    "cancel" -> PendingCheckoutDeepLink(paymentTransactionId = txId, success = false)
                    else -> null
                }
            }
            else -> {
                val orderId = data.getQueryParameter("order_id")?.trim().orEmpty()
                if (orderId.isEmpty()) return null
                when (data.path?.trim('/').orEmpty()) {
                    "success" -> PendingCheckoutDeepLink(orderId = orderId, success = true)
                    "fail" -> PendingCheckoutDeepLink(orderId = orderId, success = false)
                    else -> null
                }
            }
        }
    }
}
