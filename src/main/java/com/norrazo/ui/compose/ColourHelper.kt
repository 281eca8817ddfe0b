package com.norrazo.ui.compose

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class ColourHelper {
    companion object {
        /** The disabled colour for the current Material theme. */
        val disabledColour: Color
            @Composable get() = getDisabledColour()

        /**
         * Takes the theme flag directly so it can be called outside a composable.
         */
        fun getDisabledColour(isLight: Boolean): Color {
            return if (isLight) ColorDisabled else DarkColorDisabled
        }

        @Composable
        fun getDisabledColour(): Color {
            // Follows the current Material theme, so the colour flips with light or dark mode.
            return getDisabledColour(MaterialTheme.colors.isLight)
        }
    }
}
