/*
 * Connects the login route to its screen: the composable reads the current auth UI state and
 * passes the login screen callbacks that call the auth view model. Navigation callbacks clear the
 * view model's messages, then go to the register, forgot-password or device-login route. Google
 * sign-in runs in a coroutine, and its outcome is turned into a view model call.
 */
package com.example.diget.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.diget.auth.AuthUiState
import com.example.diget.auth.AuthViewModel
import com.example.diget.auth.GoogleSignInHelper
import com.example.diget.auth.GoogleSignInOutcome
import com.example.diget.auth.ui.LoginScreen

import kotlinx.coroutines.launch

@Composable
internal fun AnimatedContentScope.LoginDestination(
    backStackEntry: NavBackStackEntry,
    authViewModel: AuthViewModel,
    navController: NavHostController,
    authState: State<AuthUiState>,
    ) {
    val context = LocalContext.current
    // The scope is tied to this composition, so a Google sign-in request still waiting is
    // cancelled when the destination leaves the screen.
    val scope = rememberCoroutineScope()
    // The Google sign-in button is hidden while the web client ID is empty.
    val googleSignInEnabled = "".isNotBlank()
    // Each navigation callback clears the view model's messages before navigating, so the next
    // route starts without the login screen's feedback.
    LoginScreen(
        uiState = authState.value,
        onLogin = authViewModel::login,
        onVerifyOtp = authViewModel::verifyLoginOtp,
        onCancelOtp = authViewModel::cancelOtpChallenge,
        onRegisterClick = {
            authViewModel.clearMessages()
            navController.navigate("register")
        },
        onForgotPasswordClick = {
            authViewModel.clearMessages()
            navController.navigate("forgot_password")
        },
        onDeviceLoginClick = {
            authViewModel.clearMessages()
            navController.navigate("device_login")
        },
        googleSignInEnabled = googleSignInEnabled,
        onGoogleSignInClick = {
            scope.launch {
                when (val outcome = GoogleSignInHelper.requestIdToken(context, "")) {
                    is GoogleSignInOutcome.Success -> authViewModel.googleSignIn(outcome.idToken)
                    GoogleSignInOutcome.Unavailable -> authViewModel.reportGoogleSignInUnavailable()
                    // A cancel or failure only clears the messages, with no error shown.
                    GoogleSignInOutcome.Cancelled, GoogleSignInOutcome.Failed -> authViewModel.clearMessages()
                }
            }
        },
    )
}
