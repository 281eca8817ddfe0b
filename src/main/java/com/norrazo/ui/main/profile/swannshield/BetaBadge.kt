/*
 * Adds a blue beta badge with small start padding to a row when the given flag is true.
 */
package com.norrazo.ui.main.profile.swannshield

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.norrazo.R
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.swannshield.lib.ui.BlueBadge

@Composable
internal fun RowScope.BetaBadge(isBetaDialect: State<Boolean?>) {
    // Null and false both hide the badge.
    if (isBetaDialect.value == true) {
        BlueBadge(
            R.string.beta, Modifier.padding(start = paddingSmall)
        )
    }
}
