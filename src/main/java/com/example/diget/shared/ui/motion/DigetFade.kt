package com.example.diget.shared.ui.motion

/** Semantic fade profile for the Diget design system. */
enum class DigetFade {
    /**
     * NONE maps to no transition even when motion is allowed.
     */
    NONE,
    TAB,
    PAGE
}
