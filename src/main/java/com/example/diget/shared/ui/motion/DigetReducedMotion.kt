/*
 * Treats motion as reduced only when the system animator duration scale is exactly 0; a missing
 * setting counts as 1.
 */
package com.example.diget.shared.ui.motion

import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

@Composable
fun isDigetReducedMotionEnabled(): Boolean {
    val context = LocalContext.current
    return Settings.Global.getFloat(
        context.contentResolver,
        Settings.Global.ANIMATOR_DURATION_SCALE,
        1f,
    ) == 0f
}
