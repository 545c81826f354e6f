/*
 * Runs a logistics device session inside one navigation destination, showing a login form until a
 * device auth response is present and then the device hub. A login launches submitDeviceAuth in a
 * coroutine tied to this composition and hands it the error, auth and credential holders to
 * update. Whether auth holds a value picks which branch renders, so writing to it switches
 * screens. Logout empties the holders and pops the destination.
 */
package com.example.diget.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.diget.logistics.DeviceHubScreen
import com.example.diget.logistics.DeviceLoginScreen
import com.example.diget.logistics.LogisticsRepository
import com.example.diget.shared.network.dto.LogisticsDeviceAuthResponseDto
import kotlinx.coroutines.launch

internal class LogisticsDeviceContent(
    private val logisticsRepository: LogisticsRepository,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // These are held with remember, so error, auth and device credentials last only while this
        // entry stays composed.
        val error = remember { mutableStateOf<String?>(null) }
        val auth = remember { mutableStateOf<LogisticsDeviceAuthResponseDto?>(null) }
        val deviceId = remember { mutableStateOf<String?>(null) }
        val devicePassword = remember { mutableStateOf<String?>(null) }
        // The scope is cancelled when this content leaves composition, which also cancels a login
        // still in progress.
        val scope = rememberCoroutineScope()

        // Any write to auth.value recomposes this block and swaps branches: for example, a
        // response written by a login moves from the form to the hub, and setting it back to null
        // returns to the form.
        if (auth.value == null) {
            DeviceLoginScreen(
                onLogin = { id, password ->
                    scope.launch {
                        // This content does not read a result from the call; it learns the outcome
                        // only through the holders it passes in, either error or auth plus the two
                        // credentials.
                        submitDeviceAuth(
                            id = id,
                            password = password,
                            error = error,
                            deviceId = deviceId,
                            devicePassword = devicePassword,
                            profile = auth,
                            logisticsRepository = logisticsRepository
                        )
                    }
                }
            )
            // The message sits below the form only while error is non-null; a null error renders
            // nothing.
            error.value?.let {
                Text(text = it, modifier = Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error)
            }
        } else {
            // auth.value was checked non-null just above, and submitDeviceAuth sets the
            // credentials together with it, which the !! below relies on.
            DeviceHubScreen(
                repository = logisticsRepository,
                deviceId = deviceId.value!!,
                password = devicePassword.value!!,
                profile = auth.value!!,
                onLogout = {
                    // Clear the device session before leaving the hub
                    auth.value = null
                    deviceId.value = null
                    devicePassword.value = null
                    navController.popBackStack()
                }
            )
        }
    }
}
