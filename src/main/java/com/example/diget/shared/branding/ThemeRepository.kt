/*
 * Fetches the site config, turns its mobile theme, logo URL and client hero into a
 * BrandThemeState, and caches that state in a Preferences DataStore so it can be rebuilt later.
 * refreshBrandTheme persists and returns fresh state on success, and falls back to getCachedTheme
 * on failure or an empty body. persistTheme writes colors as #RRGGBB strings under THEME_KEYS, the
 * hero as JSON, and the logo and fetch time alongside, and getCachedTheme reads the same keys.
 */
package com.example.diget.shared.branding

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.ApiService
import com.example.diget.shared.network.dto.SiteConfigDto
import com.example.diget.shared.network.safeApiCall
import kotlinx.coroutines.flow.first

class ThemeRepository(
    private val apiService: ApiService,
    private val dataStore: DataStore<Preferences>,
) {
    /**
     * Uses the application context's brandThemeDataStore, so the store is not bound to a
     * shorter-lived context passed in.
     */
    constructor(context: Context, apiService: ApiService) : this(
        apiService = apiService,
        dataStore = context.applicationContext.brandThemeDataStore,
    )

    suspend fun getCachedTheme(): BrandThemeState {
        val prefs = dataStore.data.first()
        // The cache counts as holding colors when any color key has non-blank text.
        val hasValues = THEME_KEYS.values.any { key -> !prefs[key].isNullOrBlank() }
        // A stored hero that fails to decode becomes the default hero instead of failing the whole
        // read.
        val heroState = try {
            ClientHeroJson.decode(prefs[HERO_JSON_KEY])
        } catch (e: Exception) {
            ClientHeroState.default()
        }

        // With no colors and no logo the defaults are returned, but the decoded hero is still
        // kept.
        if (!hasValues && prefs[LOGO_URL_KEY].isNullOrBlank()) {
            return BrandThemeState.default().copy(clientHero = heroState)
        }

        // Missing color entries reach the parser as null.
        val colors = BrandThemeParser.fromRawValues(
            bodyBackground = prefs[THEME_KEYS.getValue("body_background")],
            surfaceCard = prefs[THEME_KEYS.getValue("surface_card")],
            navbarBackground = prefs[THEME_KEYS.getValue("navbar_background")],
            navbarText = prefs[THEME_KEYS.getValue("navbar_text")],
            primaryButton = prefs[THEME_KEYS.getValue("primary_button")],
            primaryButtonText = prefs[THEME_KEYS.getValue("primary_button_text")],
            accent = prefs[THEME_KEYS.getValue("accent")],
        )

        // An empty stored logo URL, written when the logo was null, is read back as null; a
        // missing timestamp reads as 0.
        return BrandThemeState(
            colors = colors,
            logoUrl = prefs[LOGO_URL_KEY]?.trim()?.takeIf { it.isNotEmpty() },
            clientHero = heroState,
            fetchedAtEpochMs = prefs[FETCHED_AT_KEY] ?: 0L,
        )
    }

    suspend fun refreshBrandTheme(): BrandThemeState = when (val result = safeApiCall { apiService.getSiteConfig() }) {
        is ApiResult.Success -> {
            // A success with no body writes nothing and returns whatever is cached.
            val dto = result.data ?: return getCachedTheme()
            val state = BrandThemeState.fromThemeDto(
                theme = dto.mobileTheme,
                logoUrl = dto.mobileLogoUrl,
                clientHero = dto.clientHero,
            )
            // Persisting before returning lets the next getCachedTheme rebuild this same state.
            persistTheme(state)
            state
        }

        is ApiResult.Failure -> getCachedTheme()
    }

    private suspend fun persistTheme(themeState: BrandThemeState) {
        val colors = themeState.colors
        // Every name here must exist in THEME_KEYS, because getValue throws NoSuchElementException
        // for an unknown one.
        val updates = mapOf(
            "body_background" to colors.bodyBackground.toHexString(),
            "surface_card" to colors.surfaceCard.toHexString(),
            "navbar_background" to colors.navbarBackground.toHexString(),
            "navbar_text" to colors.navbarText.toHexString(),
            "primary_button" to colors.primaryButton.toHexString(),
            "primary_button_text" to colors.primaryButtonText.toHexString(),
            "accent" to colors.accent.toHexString(),
        )

        // All values are written in one edit transaction, so readers see either the old set or the
        // new one.
        dataStore.edit { prefs ->
            updates.forEach { (key, value) ->
                prefs[THEME_KEYS.getValue(key)] = value
            }
            // A null logo is stored as an empty string, since a string preference cannot hold
            // null.
            prefs[LOGO_URL_KEY] = themeState.logoUrl.orEmpty()
            prefs[FETCHED_AT_KEY] = themeState.fetchedAtEpochMs
            prefs[HERO_JSON_KEY] = ClientHeroJson.encode(themeState.clientHero)
        }
    }

    // RGB only; the alpha channel is dropped.
    private fun Color.toHexString(): String = "#%06X".format(toArgb() and 0x00FFFFFF)

    companion object {
        private val LOGO_URL_KEY = stringPreferencesKey("mobile_logo_url")
        private val HERO_JSON_KEY = stringPreferencesKey("client_hero_json")
        private val FETCHED_AT_KEY = longPreferencesKey("fetched_at")

        private val THEME_KEYS = mapOf(
            "body_background" to stringPreferencesKey("mobile_body_background"),
            "surface_card" to stringPreferencesKey("mobile_surface_card"),
            "navbar_background" to stringPreferencesKey("mobile_navbar_background"),
            "navbar_text" to stringPreferencesKey("mobile_navbar_text"),
            "primary_button" to stringPreferencesKey("mobile_primary_button"),
            "primary_button_text" to stringPreferencesKey("mobile_primary_button_text"),
            "accent" to stringPreferencesKey("mobile_accent"),
        )

        // Maps a config DTO to state the same way refreshBrandTheme does, without touching the
        // cache.
        fun fromSiteConfig(config: SiteConfigDto): BrandThemeState =
            BrandThemeState.fromThemeDto(
                theme = config.mobileTheme,
                logoUrl = config.mobileLogoUrl,
                clientHero = config.clientHero,
            )
    }
}
