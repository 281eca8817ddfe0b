/*
 * Picks the grey for disabled elements from the current Material theme's light flag, and darkens a
 * colour by lowering its HSL lightness. The composable getter and the no-argument overload read
 * the theme, and both end in the Boolean overload.
 */
package com.norrazo.ui.compose

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils

class ColourHelper {
    companion object {
        /** The disabled colour for the current Material theme. */
        val disabledColour: Color
            @Composable get() = getDisabledColour()

        /**
         * A light theme gets the light grey and a dark theme gets the dark grey.
         */
        fun getDisabledColour(isLight: Boolean): Color {
            return if (isLight) ColorDisabled else DarkColorDisabled
        }

        @Composable
        fun getDisabledColour(): Color {
            return getDisabledColour(MaterialTheme.colors.isLight)
        }
    }
}

fun Color.darken(factor: Float = 0.1f): Color {
    val hsl = FloatArray(3)
    ColorUtils.colorToHSL(this.toArgb(), hsl)
    // Lightness drops by factor and is clamped to 0..1, so lightness 0.05 with the default 0.1
    // becomes 0 rather than going negative.
    hsl[2] = (hsl[2] - factor).coerceIn(0f, 1f)
    return Color(ColorUtils.HSLToColor(hsl))
}
