/*
 * Defines the app's light and dark palettes, most colours read from Android colour resources
 * through the application context. It also holds fixed disabled greys, a call-style accessor, a
 * neutral white extension on MaterialTheme and the font family. The light and dark sets pair up
 * name by name, so a theme can take one set or the other as a whole. ColourHelper picks between
 * the two disabled greys.
 */
package com.norrazo.ui.compose

import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat

import com.norrazo.R
import com.norrazo.NorraZoApplication

/**
 * These resolve when the file is first loaded, so NorraZoApplication.context must already be
 * set. Later resource changes, such as a night mode switch, are not picked up.
 */
val ColorPrimary = Color(ContextCompat.getColor(NorraZoApplication.context, R.color.main_blue))
val ColorOnPrimary = Color.White
val ColorSecondary = Color(ContextCompat.getColor(NorraZoApplication.context, R.color.dark_blue))
val ColorPrimaryVariant = Color(ContextCompat.getColor(NorraZoApplication.context, R.color.light_blue))
val ColorSecondaryVariant = Color(ContextCompat.getColor(NorraZoApplication.context, R.color.darker_blue))
val ColorError = Color(ContextCompat.getColor(NorraZoApplication.context, R.color.red_bg))
val ColorOnError = Color.White
val ColorBackground = Color(ContextCompat.getColor(NorraZoApplication.context, R.color.background))
val ColorOnBackground = Color(ContextCompat.getColor(NorraZoApplication.context, R.color.on_background))
val ColorSurface = Color(ContextCompat.getColor(NorraZoApplication.context, R.color.surface))
/**
 * On-surface reads the same resource as on-background, so the two always match.
 */
val ColorOnSurface = Color(ContextCompat.getColor(NorraZoApplication.context, R.color.on_background))

val DarkColorPrimary = Color(ContextCompat.getColor(NorraZoApplication.context, R.color.dark_primary))
val DarkColorOnPrimary = Color.White
val DarkColorSecondary = Color(ContextCompat.getColor(NorraZoApplication.context, R.color.dark_blue))
val DarkColorPrimaryVariant = Color(ContextCompat.getColor(NorraZoApplication.context, R.color.light_blue))
/**
 * The dark secondary variant reads the white resource, while the light set uses the darker blue.
 */
val DarkColorSecondaryVariant = Color(ContextCompat.getColor(NorraZoApplication.context, R.color.white))
val DarkColorError = Color(ContextCompat.getColor(NorraZoApplication.context, R.color.red_bg))
val DarkColorOnError = Color.White
val DarkColorBackground = Color(ContextCompat.getColor(NorraZoApplication.context, R.color.dark_background))
val DarkColorOnBackground = Color.White
val DarkColorSurface = Color(ContextCompat.getColor(NorraZoApplication.context, R.color.dark_surface))
val DarkColorOnSurface = Color.White

/**
 * The disabled greys are fixed Compose constants rather than resources, so they do not read
 * NorraZoApplication.context.
 */
val ColorDisabled = Color.LightGray
val DarkColorDisabled = Color.DarkGray

/** Theme colours read as calls, such as `Colour.OnPrimary()`. */
object Colour {
    /**
     * Returns ColorOnPrimary, which is plain white.
     */
    fun OnPrimary() = ColorOnPrimary
}

/** The lightest neutral tone, for text on dark backgrounds. */
val androidx.compose.material.MaterialTheme.neutral100: Color
    get() = Color.White

/**
 * Uses the platform's generic sans-serif family rather than a bundled font.
 */
val swannFontFamily = androidx.compose.ui.text.font.FontFamily.SansSerif
