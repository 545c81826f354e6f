/*
 * One hero carousel image; fromDto only builds it with a non-empty, trimmed URL.
 */
package com.example.diget.shared.branding

data class ClientHeroCarouselImageState(
    val url: String,
    val altText: String
)
