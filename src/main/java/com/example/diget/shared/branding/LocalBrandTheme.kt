/*
 * Gives composables the current brand theme, falling back to BrandThemeState.default() when none
 * is provided.
 */
package com.example.diget.shared.branding

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalBrandTheme: ProvidableCompositionLocal<BrandThemeState> = staticCompositionLocalOf { BrandThemeState.default() }
