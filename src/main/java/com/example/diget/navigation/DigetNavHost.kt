/*
 * Builds the app's Compose navigation graph and reacts to login state and to pending tokens and
 * links passed in by the caller. DigetNavHost creates one AuthViewModel shared by the auth and
 * reset-password screens, collects its state, and runs effects that open the reset-password
 * screen, clear pending checkout and POS inputs, register a client push token, and move from the
 * auth graph to a role graph after login. resolveStartDestination and roleGraphFor map the same
 * three role strings to graph routes; the first falls back to "auth_graph" and the second to null.
 */
package com.example.diget.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.navigation
import androidx.navigation.navArgument
import com.example.diget.auth.AuthRepository
import com.example.diget.auth.AuthViewModel
import com.example.diget.auth.AuthViewModelFactory
import com.example.diget.client.data.CommerceRepository
import com.example.diget.client.data.EventsRepository
import com.example.diget.client.data.MeRepository
import com.example.diget.client.data.SupportRepository
import com.example.diget.logistics.LogisticsRepository
import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.push.DeviceTokenRegistrar
import com.example.diget.staff.data.StaffRepository
import kotlinx.coroutines.launch

@Composable
fun DigetNavHost(
    navController: NavHostController,
    authRepository: AuthRepository,
    eventsRepository: EventsRepository,
    commerceRepository: CommerceRepository,
    meRepository: MeRepository,
    supportRepository: SupportRepository,
    staffRepository: StaffRepository,
    managerRepository: ManagerRepository,
    logisticsRepository: LogisticsRepository,
    deviceTokenRegistrar: DeviceTokenRegistrar,
    startDestination: String,
    pendingResetToken: String?,
    onPendingResetTokenConsumed: () -> Unit,
    pendingCheckoutDeepLink: PendingCheckoutDeepLink?,
    onPendingCheckoutDeepLinkConsumed: () -> Unit,
    pendingPosToken: String?,
    onPendingPosTokenConsumed: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The same view model instance is handed to the login, register, forgot-password and
    // reset-password destinations, so they all read one auth state.
    val authViewModel = viewModel<AuthViewModel>(
        factory = AuthViewModelFactory(authRepository)
    )
    // The State object itself is passed to destinations, while authUiState is the delegated value
    // read by the login effect below.
    val authState = authViewModel.uiState.collectAsState()
    val authUiState by authState
    val coroutineScope = rememberCoroutineScope()
    // The trailing Unit makes the lambda's type () -> Unit rather than () -> Job, since launch
    // returns a Job.
    val onLogout = {
        coroutineScope.launch {
            handleLogout(authRepository, navController)
        }
        Unit
    }

    LaunchedEffect(pendingResetToken) {
        // A null or whitespace-only token becomes empty, so nothing navigates and the token is not
        // consumed; " abc " opens the route for "abc".
        val token = pendingResetToken?.trim().orEmpty()
        if (token.isNotEmpty()) {
            navController.navigate(NavRoutes.resetPasswordRoute(token)) {
                // launchSingleTop keeps a repeated token from stacking a second copy of the route
                // when it is already on top.
                launchSingleTop = true
            }
            onPendingResetTokenConsumed()
        }
    }

    LaunchedEffect(pendingCheckoutDeepLink) {
        // The link is cleared here without any navigation from this host.
        if (pendingCheckoutDeepLink != null) {
            onPendingCheckoutDeepLinkConsumed()
        }
    }

    LaunchedEffect(pendingPosToken) {
        if (!pendingPosToken.isNullOrBlank()) {
            onPendingPosTokenConsumed()
        }
    }

    // After login: register the client push token, then leave the auth graph for the role's graph.
    LaunchedEffect(authUiState.loginSuccessRole) {
        // A null role means there is no pending login result, so the effect does nothing.
        val role = authUiState.loginSuccessRole ?: return@LaunchedEffect
        if (role == "client") {
            deviceTokenRegistrar.registerForClient(role)
        }
        // An unrecognised role returns before navigating and before consumeLoginSuccess, so the
        // result is left unconsumed.
        val target = roleGraphFor(role) ?: return@LaunchedEffect
        navController.navigate(target) {
            // Popping "auth_graph" inclusively removes the login screens, so Back from the role
            // graph does not return to them.
            popUpTo("auth_graph") { inclusive = true }
            launchSingleTop = true
        }
        authViewModel.consumeLoginSuccess()
    }

    LaunchedEffect(startDestination) {
        // When the app starts already in the client graph, the login effect never fires, so the
        // push token is registered here instead.
        if (startDestination == "client_graph") {
            deviceTokenRegistrar.registerForClient("client")
        }
    }

    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier
    ) {
        // The route "auth_graph" matches the popUpTo target above and the fallback of
        // resolveStartDestination.
        navigation(startDestination = "login", route = "auth_graph") {
            digetComposable("login") {
                LoginDestination(it, authViewModel, navController, authState)
            }
            digetComposable("device_login") { backStackEntry ->
                LogisticsDeviceContent(logisticsRepository, navController)(this, backStackEntry)
            }
            digetComposable("register") {
                RegisterScreenContent(authViewModel, navController, authState)(this, it)
            }
            digetComposable("forgot_password") {
                ForgotPasswordScreenContent(authViewModel, navController, authState)(this, it)
            }
        }

        // This route sits outside every nested graph, so a reset token can be opened whatever the
        // start destination; a missing token defaults to "".
        digetComposable(
            route = "reset_password/{token}",
            arguments = listOf(
                navArgument("token") {
                    type = NavType.StringType
                    defaultValue = ""
                }
            )
        ) {
            DigetNavHostResetPasswordContent(it, authViewModel, navController, authState)
        }

        clientNavGraph(navController, eventsRepository, meRepository, supportRepository, logisticsRepository, onLogout)
        staffNavGraph(navController, staffRepository, logisticsRepository, onLogout)
        managerNavGraph(navController, staffRepository, managerRepository, logisticsRepository, onLogout)
        digetComposable("app_error") {
            DigetNavHostAppErrorContent(navController)
        }
    }
}

/**
 * Any role other than the three listed, including null, starts at the auth graph.
 */
fun resolveStartDestination(authRepository: AuthRepository): String {
    return when (authRepository.currentRole()) {
        "manager" -> "manager_graph"
        "staff" -> "staff_graph"
        "client" -> "client_graph"
        else -> "auth_graph"
    }
}

/**
 * Returns null rather than a fallback so the login effect skips navigation for unknown roles.
 */
private fun roleGraphFor(role: String): String? {
    return when (role) {
        "manager" -> "manager_graph"
        "staff" -> "staff_graph"
        "client" -> "client_graph"
        else -> null
    }
}
