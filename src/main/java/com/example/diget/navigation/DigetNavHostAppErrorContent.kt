/*
 * Shows the shared error screen with a fixed network error, and its back action returns to the
 * auth graph.
 */
package com.example.diget.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.example.diget.shared.error.AppError
import com.example.diget.shared.ui.AppErrorScreen

@Composable
internal fun DigetNavHostAppErrorContent(navController: NavHostController) {
    AppErrorScreen(
        error = AppError.Network,
        onBack = remember(navController) {
            {
                navController.navigate(NavRoutes.AUTH_GRAPH) {
                    // Clears the whole back stack, so Back cannot return to the failed screen.
                    popUpTo(0) { inclusive = true }
                }
            }
        },
    )
}
