/*
 * Holds the fade durations and transitions for tabs and pages, and maps a DigetFade profile to
 * them. The reduced-motion-aware functions first ask shouldAnimate and then pick the enter or exit
 * transition, so reduced motion or a NONE profile always yields no transition.
 */
package com.example.diget.shared.ui.motion

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

/** Tokenized fades for tabs and pages. */
object DigetMotion {
    const val PAGE_FADE_MS: Int = 320
    const val TAB_FADE_MS: Int = 150

    val pageFadeIn: EnterTransition =
        fadeIn(
            animationSpec = tween(durationMillis = PAGE_FADE_MS, easing = FastOutSlowInEasing),
            initialAlpha = 0f,
        )

    val pageFadeOut: ExitTransition =
        fadeOut(
            animationSpec = tween(durationMillis = PAGE_FADE_MS, easing = FastOutSlowInEasing),
            targetAlpha = 0f,
        )

    /**
     * Tab fades pass no easing, so tween's default applies, and they last 150 ms instead of 320.
     */
    val tabFadeIn: EnterTransition =
        fadeIn(
            animationSpec = tween(durationMillis = TAB_FADE_MS),
            initialAlpha = 0f,
        )

    val tabFadeOut: ExitTransition =
        fadeOut(
            animationSpec = tween(durationMillis = TAB_FADE_MS),
            targetAlpha = 0f,
        )

    /**
     * Reduced motion overrides every profile; otherwise only NONE stays still.
     */
    fun shouldAnimate(
        fade: DigetFade,
        reducedMotion: Boolean,
    ): Boolean =
        when {
            reducedMotion -> false
            else -> fade != DigetFade.NONE
        }

    /**
     * NONE maps to no transition even without the reduced-motion check.
     */
    fun enterTransition(fade: DigetFade): EnterTransition =
        when (fade) {
            DigetFade.NONE -> EnterTransition.None
            DigetFade.TAB -> tabFadeIn
            DigetFade.PAGE -> pageFadeIn
        }

    fun exitTransition(fade: DigetFade): ExitTransition =
        when (fade) {
            DigetFade.NONE -> ExitTransition.None
            DigetFade.TAB -> tabFadeOut
            DigetFade.PAGE -> pageFadeOut
        }

    /**
     * For example, PAGE with reduced motion off yields the 320 ms page fade-in, while PAGE with it
     * on yields EnterTransition.None.
     */
    fun reducedMotionAwareEnterTransition(
        fade: DigetFade,
        reducedMotion: Boolean,
    ): EnterTransition =
        if (shouldAnimate(fade, reducedMotion)) {
            enterTransition(fade)
        } else {
            EnterTransition.None
        }

    fun reducedMotionAwareExitTransition(
        fade: DigetFade,
        reducedMotion: Boolean,
    ): ExitTransition =
        if (shouldAnimate(fade, reducedMotion)) {
            exitTransition(fade)
        } else {
            ExitTransition.None
        }
}
