/*
 * Builds the reset-password screen from the route token and the current auth state, with callbacks
 * that submit a reset or go back to login.
 */
package com.example.diget.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.diget.auth.AuthUiState
import com.example.diget.auth.AuthViewModel
import com.example.diget.auth.ui.ResetPasswordScreen

@Composable
internal fun DigetNavHostResetPasswordContent(
    entry: NavBackStackEntry,
    authViewModel: AuthViewModel,
    navController: NavHostController,
    authState: State<AuthUiState>,
) {
    // A missing "token" argument becomes an empty string. Navigation has already decoded the
    // encoding applied by resetPasswordRoute, so a second decode would alter '+' and '%'.
    val routeToken = entry.arguments?.getString("token").orEmpty()
    // Reading value here subscribes this composable, so it recomposes whenever the auth state
    // changes.
    val authUiState = authState.value
    // Remembered per view model, so the callbacks keep one identity across recompositions.
    val requestReset = remember(authViewModel) {
        authViewModel::resetPassword
    }
    val backToLogin = remember(authViewModel, navController) {
        {
            // Clears the messages held by the shared view model before the auth graph opens.
            authViewModel.clearMessages()
            navController.navigate(NavRoutes.AUTH_GRAPH) {
                popUpTo(0) { inclusive = true }
                launchSingleTop = true
            }
        }
    }
    ResetPasswordScreen(
        token = routeToken,
        authState = authUiState,
        onReset = requestReset,
        onBackToLogin = backToLogin,
    )
}
