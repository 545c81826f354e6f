/*
 * Renders a 220dp hero banner in which a background chosen by the state's background type sits
 * underneath a bottom-aligned column holding the heading, an optional summary and a call-to-action
 * button. HeroBackground is drawn first so that the text column stacks above it. It picks one of
 * four things: a muted looping video, a cropped image, a timed carousel, or
 * DefaultColorBackground. That color fallback is also used whenever a needed URL is null or the
 * carousel list is empty. Hex strings from the state pass through parseHexColor, and any unusable
 * value drops to the next option rather than failing.
 */
package com.example.diget.client.ui.components

import android.net.Uri
import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.example.diget.shared.branding.ClientHeroCarouselImageState
import com.example.diget.shared.branding.ClientHeroState
import kotlinx.coroutines.delay

@Composable
fun ClientHomeHero(
    hero: ClientHeroState,
    onCtaClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(220.dp)
    ) {
        HeroBackground(hero)

        // Only the exact type "color" gets a transparent strip. Every other type, including
        // unknown ones that end up drawing the color fallback, gets the 0.88-alpha surface tint.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .background(
                    if (hero.background.type == "color") Color.Transparent
                    else MaterialTheme.colorScheme.surface.copy(alpha = 0.88f)
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = hero.heading,
                style = MaterialTheme.typography.headlineSmall,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // A summary that is empty or only whitespace is left out entirely, so the button moves
            // up beneath the heading.
            if (hero.summary.isNotBlank()) {
                Text(
                    text = hero.summary,
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Button(onClick = onCtaClick) {
                Text(hero.ctaLabel)
            }
        }
    }
}

@Composable
private fun HeroBackground(state: ClientHeroState) {
    // Types are matched as exact strings. "color" and any unrecognized value both reach the else
    // branch.
    when (state.background.type) {
        "video" -> {
            val videoUrl = state.background.videoUrl
            // Keyed on the URL, so a new URL builds a new player instead of keeping the old video.
            if (videoUrl != null) key(videoUrl) {
                AndroidView(
                    factory = { context ->
                        VideoView(context).apply {
                            setVideoURI(Uri.parse(videoUrl))
                            // Runs once the media is prepared: it loops, sets both channels to
                            // zero volume, then calls start() on the VideoView receiver of apply.
                            setOnPreparedListener { mp ->
                                mp.isLooping = true
                                mp.setVolume(0f, 0f)
                                start()
                            }
                        }
                    },
                    modifier = Modifier.fillMaxSize()
                )
            } else {
                DefaultColorBackground(state)
            }
        }

        "image" -> {
            val imageUrl = state.background.imageUrl
            if (imageUrl != null) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = state.heading,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                DefaultColorBackground(state)
            }
        }

        "carousel" -> {
            val images = state.background.carouselImages
            if (images.isEmpty()) {
                DefaultColorBackground(state)
            } else {
                HeroCarouselBackground(images, state.heading)
            }
        }

        else -> DefaultColorBackground(state)
    }
}

@Composable
private fun DefaultColorBackground(state: ClientHeroState) {
    // Each string is parsed on its own. A malformed value becomes null, just as an absent one
    // does.
    val solid = state.background.color?.let { parseHexColor(it) }
    val gradientStart = state.background.gradientStart?.let { parseHexColor(it) }
    val gradientEnd = state.background.gradientEnd?.let { parseHexColor(it) }

    val modifier = Modifier.fillMaxSize()
    // A valid solid color takes precedence, and a gradient needs both ends valid. For example,
    // color "#zzz" with gradientStart "#112233" and a null gradientEnd falls to the theme
    // gradient.
    when {
        solid != null -> Box(modifier.background(solid))
        gradientStart != null && gradientEnd != null -> Box(
            modifier.background(
                Brush.linearGradient(listOf(gradientStart, gradientEnd))
            )
        )
        else -> Box(
            modifier.background(
                Brush.linearGradient(
                    listOf(
                        MaterialTheme.colorScheme.primary.copy(alpha = 0.22f),
                        MaterialTheme.colorScheme.secondary.copy(alpha = 0.14f)
                    )
                )
            )
        )
    }
}

@Composable
private fun HeroCarouselBackground(
    images: List<ClientHeroCarouselImageState>,
    heading: String
) {
    // A single image is shown statically, and the return skips the timer below.
    if (images.size == 1) {
        val single = images.first()
        AsyncImage(
            model = single.url,
            contentDescription = single.altText.ifBlank { heading },
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        return
    }

    // The index and the effect are both keyed on the list. A new list therefore resets to 0 and
    // cancels the old loop before starting a new one.
    var activeIndex by remember(images) { mutableIntStateOf(0) }
    // Advance to the next image every five seconds, wrapping around.
    LaunchedEffect(images) {
        while (true) {
            delay(5000)
            // The modulo wraps the index, so three images cycle 0, 1, 2, 0. The loop only stops
            // when the effect is cancelled.
            activeIndex = (activeIndex + 1) % images.size
        }
    }

    // The index stays in range because it restarts at 0 for each new list and is reduced modulo
    // its size.
    val current = images[activeIndex]
    AsyncImage(
        model = current.url,
        contentDescription = current.altText.ifBlank { heading },
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
    )
}

// Parses a six-digit RRGGBB value (optional leading '#') as a fully opaque color.
private fun parseHexColor(raw: String): Color? {
    val normalized = raw.trim().removePrefix("#")
    // Exactly six characters must remain after trimming and removing one '#', so three-digit
    // shorthand and eight-digit ARGB strings return null.
    if (normalized.length != 6) return null
    return try {
        // Non-hex characters throw NumberFormatException, which is turned into null below.
        val value = normalized.toLong(16)
        // ORing in 0xFF000000 forces full alpha. For example, "#112233" parses to 0x112233 and
        // becomes 0xFF112233.
        Color(0xFF000000 or value)
    } catch (_: NumberFormatException) {
        null
    }
}
