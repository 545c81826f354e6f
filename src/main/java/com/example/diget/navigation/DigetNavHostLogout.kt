/*
 * Logs the user out, then opens a fresh auth graph.
 */
package com.example.diget.navigation

import androidx.navigation.NavHostController
import com.example.diget.auth.AuthRepository

internal suspend fun handleLogout(
    authRepository: AuthRepository,
    navController: NavHostController,
) {
    authRepository.logout()
    // Reached only if logout returns without throwing.
    navController.navigate(NavRoutes.AUTH_GRAPH) {
        popUpTo(0) { inclusive = true }
    }
}
