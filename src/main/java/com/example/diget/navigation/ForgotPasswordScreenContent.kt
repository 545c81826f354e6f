/*
 * Renders the forgot-password screen for a navigation destination from the shared auth state and
 * sends submissions straight to the view model's forgotPassword; reading authState.value inside
 * invoke makes the screen recompose whenever that state changes.
 */
package com.example.diget.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.diget.auth.AuthUiState
import com.example.diget.auth.AuthViewModel
import com.example.diget.auth.ui.ForgotPasswordScreen

internal class ForgotPasswordScreenContent(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController,
    private val authState: State<AuthUiState>
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Back clears the view model's messages before popping, so feedback from this screen does
        // not stay in the shared auth state after leaving.
        ForgotPasswordScreen(
            state = authState.value,
            onForgotPassword = authViewModel::forgotPassword,
            onBack = {
                authViewModel.clearMessages()
                navController.popBackStack()
            }
        )
    }
}
