/*
 * Reveals content with fades. DigetFadeInBox gives AnimatedVisibility a fade-in only for the first
 * showing, which it tracks in remembered state. rememberDigetRevealAlpha yields an animated alpha,
 * which digetRevealFade applies through a graphics layer. Both check reduced motion on each
 * composition.
 */
package com.example.diget.shared.ui.motion

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

/**
 * Fades [content] in the first time it becomes visible. Set [skipInitialFade] when content must show
 * on the first frame without fading in.
 */
@Composable
fun DigetFadeInBox(
    visible: Boolean,
    modifier: Modifier = Modifier,
    skipInitialFade: Boolean = false,
    content: @Composable () -> Unit,
) {
    val reducedMotion = isDigetReducedMotionEnabled()
    // Flips to true after the first composition in which the content was visible, and then stays
    // true, so later reappearances enter without a fade.
    val revealed = remember { mutableStateOf(false) }
    SideEffect {
        if (visible) {
            revealed.value = true
        }
    }
    // The first matching case wins, so only a visible box that is not yet revealed, with motion
    // allowed and no skip, gets the 320 ms page fade.
    val enter =
        when {
            !visible -> EnterTransition.None
            revealed.value -> EnterTransition.None
            reducedMotion -> EnterTransition.None
            skipInitialFade -> EnterTransition.None
            else -> DigetMotion.pageFadeIn
        }
    // Hiding is always instant because the exit transition is none.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = enter,
        exit = ExitTransition.None,
    ) {
        content()
    }
}

@Composable
fun rememberDigetRevealAlpha(
    visible: Boolean,
    skipInitialFade: Boolean = false,
): Float {
    val reducedMotion = isDigetReducedMotionEnabled()
    // With reduced motion or a skip, alpha jumps straight to 0 or 1; otherwise it animates on
    // every change of visible, in both directions, not only the first time.
    return if (reducedMotion || skipInitialFade) {
        if (visible) 1f else 0f
    } else {
        val alpha by animateFloatAsState(
            targetValue = if (visible) 1f else 0f,
            animationSpec =
                tween(
                    durationMillis = DigetMotion.PAGE_FADE_MS,
                    easing = FastOutSlowInEasing,
                ),
            label = "digetRevealAlpha",
        )
        alpha
    }
}

/** Alpha-only sibling of [DigetFadeInBox]. */
fun Modifier.digetRevealFade(
    visible: Boolean,
    skipInitialFade: Boolean = false,
): Modifier =
    composed {
        val alpha = rememberDigetRevealAlpha(visible = visible, skipInitialFade = skipInitialFade)
        graphicsLayer { this.alpha = alpha }
    }
