/*
 * Renders one Mode's drawable, taken from mode.iconResource, as a composable icon inside a fixed
 * iconExtraLarge box, with the padding chosen by comparing the mode to HOME. Callers construct it
 * with a Mode and call it from composition, since invoke is @Composable.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.repositories.Mode
import com.norrazo.ui.compose.iconExtraLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall

internal class ModeIconContent(
    private val mode: Mode,
) {
    @Composable
    operator fun invoke() {
        // Non-home mode icons get extra padding so they render smaller inside the same box
        val modifier =
            Modifier
                .size(iconExtraLarge)
                .padding(if (mode == Mode.HOME) paddingMedium else paddingMedium + paddingSmall)
        // The tint paints the whole drawable white whatever its own colours are, and every mode
        // gets the same string resource as its accessibility label.
        Icon(
            painter = painterResource(mode.iconResource),
            contentDescription = stringResource(R.string.title_menu_schedules),
            modifier = modifier,
            tint = Color.White,
        )
    }
}
