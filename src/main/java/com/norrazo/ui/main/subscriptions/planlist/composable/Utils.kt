/*
 * Picks a readable text color for a background: dark normal text on light backgrounds, white on
 * dark ones, and the system theme decides when the background is fully transparent.
 */
package com.norrazo.ui.main.subscriptions.planlist.composable

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.norrazo.R

@Composable
fun shouldUseDarkColor(backgroundColor: Color): Boolean {
    //transparent or unspecified background: follow the system theme
    if (backgroundColor.alpha == 0f) {
        return isSystemInDarkTheme()
    }
    // Weighted sum of the channels, each from 0 to 1; pure yellow gives 0.299 + 0.587 = 0.886,
    // above 0.5, so dark text.
    val luminance = 0.299 * backgroundColor.red + 0.587 * backgroundColor.green + 0.114 * backgroundColor.blue
    return luminance > 0.5
}

@Composable
fun getTextColor(backgroundColor: Color) = if(shouldUseDarkColor(backgroundColor))
    colorResource(id = R.color.text_normal) else colorResource(id = R.color.white)
