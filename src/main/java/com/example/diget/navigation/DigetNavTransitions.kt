/*
 * Wraps composable registration so that every screen added through digetComposable uses the
 * DigetMotion transitions chosen by one DigetFade.
 */
package com.example.diget.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.example.diget.shared.ui.motion.DigetFade
import com.example.diget.shared.ui.motion.DigetMotion

fun NavGraphBuilder.digetComposable(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    fade: DigetFade = DigetFade.PAGE,
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
) {
    // Push and pop share the same enter and exit animations, so going back plays the same fade as
    // going forward.
    composable(
        route = route,
        arguments = arguments,
        deepLinks = deepLinks,
        enterTransition = { DigetMotion.enterTransition(fade) },
        exitTransition = { DigetMotion.exitTransition(fade) },
        popEnterTransition = { DigetMotion.enterTransition(fade) },
        popExitTransition = { DigetMotion.exitTransition(fade) },
        content = content,
    )
}
