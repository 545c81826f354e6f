/*
 * Wraps Compose content in a Material 3 theme whose colours come from a brand theme state instead
 * of fixed palette constants. The same brand colours fill either the light or the dark scheme,
 * chosen by the darkTheme flag, which defaults to the system setting. Typography is the shared
 * Typography value.
 */
package com.example.diget.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import com.example.diget.shared.branding.BrandThemeState

@Composable
fun DigetTheme(
    state: BrandThemeState = BrandThemeState.default(),
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colors = state.colors
    // Both branches map the brand roles in the same way; only the base scheme differs, and it
    // supplies every colour role not passed here.
    val colorScheme = if (darkTheme) {
        darkColorScheme(
            primary = colors.primaryButton,
            onPrimary = colors.primaryButtonText,
            secondary = colors.accent,
            tertiary = colors.accent,
            background = colors.bodyBackground,
            onBackground = colors.navbarText,
            surface = colors.surfaceCard,
            onSurface = colors.navbarText,
            surfaceVariant = colors.navbarBackground,
        )
    } else {
        lightColorScheme(
            primary = colors.primaryButton,
            onPrimary = colors.primaryButtonText,
            secondary = colors.accent,
            tertiary = colors.accent,
            background = colors.bodyBackground,
            onBackground = colors.navbarText,
            surface = colors.surfaceCard,
            onSurface = colors.navbarText,
            surfaceVariant = colors.navbarBackground,
        )
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content,
    )
}
